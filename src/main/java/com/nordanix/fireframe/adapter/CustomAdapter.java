/*
 * Supplies a grid with one image cell per bitmap in the given array, in array order. Each cell is
 * a bare ImageView with a Viewhold stored as its tag, so recycled cells are found again through
 * getTag instead of being rebuilt.
 */
package com.nordanix.fireframe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Its length is the item count; a null entry gives an empty cell.
	 */
	Bitmap[] bitmap;

	public CustomAdapter(Context c, Bitmap[] Images) {

		context = c;
		bitmap = Images;

	}

	@Override
	public int getCount() {

		return bitmap.length;
	}

	@Override
	public Object getItem(int arg0) {

		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold holder;
		// Only a new cell gets a fresh ImageView; a recycled one already carries its holder in the
		// tag.
		if (convertView == null) {
			holder = new Viewhold();
			holder.iv = new ImageView(context);
			// A 3-pixel inset on every side separates neighbouring images.
			holder.iv.setPadding(3, 3, 3, 3);
			convertView = holder.iv;
			convertView.setTag(holder);

		} else {
			holder = (Viewhold) convertView.getTag();
		}

		holder.iv.setImageBitmap(bitmap[position]);
		// FIT_XY stretches each bitmap to fill its cell, ignoring aspect ratio.
		holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}

}
