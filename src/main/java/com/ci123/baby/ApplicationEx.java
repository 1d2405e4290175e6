/*
 * Holds process-wide state for the app: static fields shared by every screen, and a Volley request
 * queue owned by the single Application instance. onCreate must run before getInstance returns
 * non-null and before the two image directory paths are set. It only builds the path strings and
 * creates no directories. The other static helpers keep no state.
 */
package com.ci123.baby;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApplicationEx extends Application {

	public static int year, month, day;// month is 0-based
	public static String childbirth = "";
	public static String sex = "";
	public static List<HashMap<String, String>> list_data;
	public static String imagedirstr, imagedirstr2;
	public static boolean firstLaunch, flag, flag2, flag3, flag4, flag5, flag6, flag7, flag8;

	private static ApplicationEx instance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String root = Environment.getExternalStorageDirectory() + "/ci123/baby/";
		imagedirstr = root + "image";
		imagedirstr2 = root + "post";
	}

	public static ApplicationEx getInstance() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// The queue is built on the first request, from the application context, so it outlives
		// any activity that queued work.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		mRequestQueue.add(req);
	}

	public static void displayMsg(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test comes
		// first.
		return info != null && info.isConnected();
	}

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static HttpClient createHttpClient() {
		return new DefaultHttpClient();
	}
}
