// Stand-in for Umeng's UmengUpdateAgent; every check finds no update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener sUpdateListener;

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean updateAutoPopup) {
	}

	/** null removes the listener. */
	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	/** Later, on the main thread, tells the listener set by then that there is no update. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sUpdateListener != null) {
					sUpdateListener.onUpdateReturned(UpdateStatus.No, null);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
	}
}
