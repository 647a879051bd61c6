// Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads): controls a native ad's video; no video plays here.
package com.google.android.gms.ads;

public final class VideoController {

    /** No video ever plays, so the callbacks are never called and are not kept. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
