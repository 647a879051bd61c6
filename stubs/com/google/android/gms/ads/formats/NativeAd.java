// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.formats): only its Image asset type is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
