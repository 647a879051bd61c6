// Stand-in for Facebook Audience Network's MediaView (com.facebook.ads): the native ad's media area; a plain, empty view here.
package com.facebook.ads;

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

    /** No media ever plays, so the listener is never called and is not kept. */
    public void setListener(MediaViewListener listener) {
    }
}
