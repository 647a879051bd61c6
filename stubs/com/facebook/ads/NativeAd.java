// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads): a native ad with media; with no ad network a load never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Always null, where the library gives the loaded ad's body text.
     */
    public String getAdBodyText() {
        return null;
    }

    /** No ad is ever loaded, so there is nothing to register the views for. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }
}
