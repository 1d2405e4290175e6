package com.ci123.baby.slidingmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a picture from a URL off the UI thread, scaled to width x height, as an ImageView's
 * background. Picasso holds targets weakly, so each view's target is kept here.
 */
public enum BitmapdrawManager {
	INSTANCE;

	private final Map<ImageView, Target> mTargets = new WeakHashMap<ImageView, Target>();

	public void loadBitmap(String url, ImageView view, int width, int height) {
		Target target = mTargets.get(view);
		if (target == null) {
			target = new BackgroundTarget(view);
			mTargets.put(view, target);
		}
		Picasso.with(view.getContext()).load(url).resize(width, height).into(target);
	}

	private static class BackgroundTarget implements Target {
		private final WeakReference<ImageView> mView;

		BackgroundTarget(ImageView view) {
			mView = new WeakReference<ImageView>(view);
		}

		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			ImageView view = mView.get();
			if (view != null) {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			}
		}

		public void onBitmapFailed(Drawable errorDrawable) {
		}

		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	}
}
