// Stand-in for the bitmapfun library's ImageFetcher; Picasso does the fetching, decoding and caching.
package com.android.old.bitmapfun.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageFetcher {
	private final Picasso mPicasso;
	private final int mImageSize;
	private int mLoadingImage;

	public ImageFetcher(Context context, int imageSize) {
		mPicasso = Picasso.with(context);
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/** Picasso keeps its own memory and disk caches. */
	public void setImageCache(ImageCache imageCache) {
	}

	/**
	 * Shows the loading image at once, then the image at url scaled down to fit the size given.
	 * The last call for a view wins.
	 */
	public void loadImage(String url, ImageView imageView) {
		RequestCreator request = mPicasso.load(TextUtils.isEmpty(url) ? null : url).tag(this)
				.resize(mImageSize, mImageSize).centerInside().onlyScaleDown();
		if (mLoadingImage != 0) {
			request.placeholder(mLoadingImage);
		}
		request.into(imageView);
	}

	/** true holds back this fetcher's pending loads, false lets them go on. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		if (exitTasksEarly) {
			mPicasso.pauseTag(this);
		} else {
			mPicasso.resumeTag(this);
		}
	}
}
