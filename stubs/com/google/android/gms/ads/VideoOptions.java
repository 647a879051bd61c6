// Stand-in for Google Mobile Ads' VideoOptions (com.google.android.gms.ads): video settings for native ads; no video plays here.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        /** No video ever plays, so the setting is not kept. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
