// Stand-in for Google Mobile Ads' UnifiedNativeAdView (com.google.android.gms.ads.formats): the container a native ad's layout is built in; a plain FrameLayout here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The asset setters only matter to an ad network, which would track clicks and impressions on
 * those views. There is none here, so they keep nothing.
 */
public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setPriceView(View view) {
    }

    public void setStoreView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setMediaView(MediaView mediaView) {
    }

    /**
     * The ad is dropped; the library binds it to this view for tracking.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
