// Stand-in for Facebook Audience Network's Ad (com.facebook.ads): the type an ad is reported as in listener callbacks.
package com.facebook.ads;

public interface Ad {
}
