/*
 * Same tile adapter as ImageAdapterGrid, but backed by Constants.extraSrc, and only when built
 * with tag_blast. Position is the array index and the item id; tiles take 100/480 of the screen
 * width and 100/800 of its height, with 8 pixels of padding.
 */
package com.fenrivio.magazinephotostudio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageAdapterGridd extends BaseAdapter {

    private Context context;
    /**
     * Has no default: built with any other tag, it stays null and getCount and getView throw
     * NullPointerException, so callers must pass tag_blast.
     */
    private int[] ImageSrc;

    public ImageAdapterGridd(Context c, int tag) {
        context = c;
        if (tag == Constants.tag_blast) {
            ImageSrc = Constants.extraSrc;
        }
    }

    @Override
    public int getCount() {
        return ImageSrc.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(context);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int wtemp = (screenWidth * 100) / 480;
            int htemp = (screenHeight * 100) / 800;
            imageView.setLayoutParams(new Gallery.LayoutParams(wtemp, htemp));
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(ImageSrc[position]);
        return imageView;
    }
}
