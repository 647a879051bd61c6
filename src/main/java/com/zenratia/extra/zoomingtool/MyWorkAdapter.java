/*
 * Supplies the gallery grid's cells from a list of ImageItem that it holds by reference, so the
 * grid sees the list's current contents each time it asks for a count or a cell. One layout,
 * item_mywork, is inflated per cell and then reused.
 */
package com.zenratia.extra.zoomingtool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter for the gallery grid: one cell per ImageItem, in list order, showing its bitmap or a
 * grey placeholder when the bitmap is null.
 */
public class MyWorkAdapter extends BaseAdapter {

    /**
     * The caller's own list, not a copy: after it changes, the grid must be told through
     * notifyDataSetChanged.
     */
    private final ArrayList<ImageItem> list;
    private final LayoutInflater inflater;

    public MyWorkAdapter(Activity activity, ArrayList<ImageItem> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the grid
            // attaches returned cells itself.
            convertView = inflater.inflate(R.layout.item_mywork, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.img_item);
        Bitmap bitmap = list.get(position).getbitmap();
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            // A reused cell may still hold an earlier item's bitmap, so the null case must set the
            // placeholder explicitly.
            img.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
        return convertView;
    }
}
