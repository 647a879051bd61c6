// Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.formats): the native ad's media area; a plain, empty view here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
