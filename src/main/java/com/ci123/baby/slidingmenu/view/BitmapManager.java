package com.ci123.baby.slidingmenu.view;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from a URL off the UI thread, scaled to width x height, into an ImageView.
 */
public enum BitmapManager {
	INSTANCE;

	public void loadBitmap(String url, ImageView view, int width, int height) {
		Picasso.with(view.getContext()).load(url).resize(width, height).into(view);
	}
}
