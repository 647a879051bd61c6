// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.formats): native ad settings; no ad is loaded here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {

        /** No ad is ever loaded, so the setting is not kept. */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
