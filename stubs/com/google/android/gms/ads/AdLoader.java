// Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads): loads native ads; with no ad network a load never fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    /** Does nothing: there is no network, so no ad arrives and no callback is made. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Collects the loader's settings; none of them are used, since no ad is ever loaded. */
    public static final class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
