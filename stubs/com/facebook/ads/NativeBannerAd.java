// Stand-in for Facebook Audience Network's NativeBannerAd (com.facebook.ads): a native banner ad without media; with no ad network a load never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
    }

    /** No ad is ever loaded, so there is nothing to register the views for. */
    public void registerViewForInteraction(View adView, AdIconView adIconView, List<View> clickableViews) {
    }
}
