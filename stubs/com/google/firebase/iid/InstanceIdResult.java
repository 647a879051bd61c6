// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid): the result of an instance ID request.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
