// Stand-in for the bitmapfun library's Utils.
package com.android.old.bitmapfun.util;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {
	/** The app's memory class in megabytes. */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
