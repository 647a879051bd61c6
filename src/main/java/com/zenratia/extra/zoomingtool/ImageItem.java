/*
 * Holds an image name and two bitmaps as a mutable record; the public fields and the getter/setter
 * pairs give the same access, with the name starting empty and both bitmaps null.
 */
package com.zenratia.extra.zoomingtool;

import android.graphics.Bitmap;

public class ImageItem {
    public String image_name = "";
    public Bitmap bitmap = null;
    public Bitmap bitmap2= null;


    public String getimage_name() {
        return this.image_name;
    }

    public void setimage_name(String name) {
        this.image_name = name;
    }

    public Bitmap getbitmap() {
        return this.bitmap;
    }

    public void setbitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getbitmap2() {
        return this.bitmap2;
    }

    public void setbitmap2(Bitmap bitmap2) {
        this.bitmap2 = bitmap2;
    }
}
