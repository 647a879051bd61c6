// Stand-in for Facebook Audience Network's AdError (com.facebook.ads): the error type of a failed-load callback.
package com.facebook.ads;

public final class AdError {
}
