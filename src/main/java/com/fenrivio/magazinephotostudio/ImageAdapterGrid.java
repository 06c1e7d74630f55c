/*
 * Feeds a Gallery with image tiles from a list of drawable ids: obj_1 to obj_40 by default, or
 * Constants.ImageSrc1 when built with tag_frame, as FrameAct's frame picker does. Position is both
 * the array index and the item id, and getItem returns null, so click handlers must look the
 * drawable up by position. Tiles are sized from the screen dimensions when first created and
 * reused afterwards.
 */
package com.fenrivio.magazinephotostudio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageAdapterGrid extends BaseAdapter {

private Context		context;

	/**
	 * Default list of 40 ids. With tag_frame, the field is pointed at the shared Constants array
	 * itself, so indices match FrameAct's lookup.
	 */
	public int[] ImageSrc = {
            R.drawable.obj_1,
            R.drawable.obj_2,
            R.drawable.obj_3,
            R.drawable.obj_4,
            R.drawable.obj_5,
            R.drawable.obj_6,
            R.drawable.obj_7,
            R.drawable.obj_8,
            R.drawable.obj_9,
            R.drawable.obj_10,
            R.drawable.obj_11,
            R.drawable.obj_12,
            R.drawable.obj_13,
            R.drawable.obj_14,
            R.drawable.obj_15,
            R.drawable.obj_16,
            R.drawable.obj_17,
            R.drawable.obj_18,
            R.drawable.obj_19,
            R.drawable.obj_20,
            R.drawable.obj_21,
            R.drawable.obj_22,
            R.drawable.obj_23,
            R.drawable.obj_24,
            R.drawable.obj_25,
            R.drawable.obj_26,
            R.drawable.obj_27,
            R.drawable.obj_28,
            R.drawable.obj_29,
            R.drawable.obj_30,
            R.drawable.obj_31,
            R.drawable.obj_32,
            R.drawable.obj_33,
            R.drawable.obj_34,
            R.drawable.obj_35,
            R.drawable.obj_36,
            R.drawable.obj_37,
            R.drawable.obj_38,
            R.drawable.obj_39,
            R.drawable.obj_40
                                    };


	public ImageAdapterGrid(Context c, int tag) {
		context = c;
		if(tag == Constants.tag_frame) {
			ImageSrc = Constants.ImageSrc1;
		}
	}
	public int getCount() {
		return ImageSrc.length;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// Tiles take 100/480 of the screen width and 100/800 of its height, with 8 pixels of
			// padding inside: a 1080x1920 screen gives 225x240 pixels.
			int wtemp = (screenWidth * 100)/480;
			int htemp = (screenHeight * 100)/800;
			imageView.setLayoutParams(new Gallery.LayoutParams(wtemp,htemp));
			imageView.setPadding(8, 8, 8, 8);
		} else {
			// A recycled view keeps the size it was created with; only its drawable changes.
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(ImageSrc[position]);
		return imageView;

	}
}
