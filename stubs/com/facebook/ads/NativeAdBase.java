// Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads): what native and native banner ads share; with no ad network a load never fills.
package com.facebook.ads;

import android.view.View;

/**
 * No ad ever loads, so the listener is never called and is not kept, and the asset getters,
 * which apps read only after a load, have nothing to return.
 */
public abstract class NativeAdBase implements Ad {

    public void setAdListener(NativeAdListener listener) {
    }

    /** Does nothing: there is no network, so no ad arrives and no callback is made. */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    /** Names the role of each asset view; only an ad network would read the tags, so none are set. */
    public enum NativeComponentTag {
        AD_ICON,
        AD_TITLE,
        AD_BODY,
        AD_SOCIAL_CONTEXT,
        AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
        }
    }
}
