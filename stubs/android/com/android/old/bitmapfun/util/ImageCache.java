// Stand-in for the bitmapfun library's ImageCache; only a token for ImageFetcher.setImageCache.
package com.android.old.bitmapfun.util;

import android.content.Context;

public class ImageCache {
	public static ImageCache findOrCreateCache(Context context, ImageCacheParams cacheParams) {
		return new ImageCache();
	}

	public static class ImageCacheParams {
		public int memCacheSize;

		public ImageCacheParams(String uniqueName) {
		}
	}
}
