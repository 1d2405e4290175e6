/*
 * Static helpers with no state of their own apart from the "utility" preferences file. The bitmap
 * helpers share computeSampleSize, which getThumbnail and AddDaily use between a bounds pass and a
 * pixel pass of BitmapFactory. The PostData* methods and SendPost all funnel into post, which
 * blocks the calling thread and returns the answer text or null. AnalyticalJSON and
 * AnalyticalJSONStory turn such answers into lists of string maps, giving an empty list when the
 * text is null or malformed.
 */
package com.ci123.baby.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server contract: list answers are a JSON array of objects,
 * the story list an array of six such arrays; user_operation.php gets the form fields below.
 */
public class Utility {

	public static int GetScreenWidth(Activity context) {
		return metrics(context).widthPixels;
	}

	public static int GetScreenHeight(Activity context) {
		return metrics(context).heightPixels;
	}

	private static DisplayMetrics metrics(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * Picks a BitmapFactory sample size from a pixel budget and a shortest-side limit, where -1
	 * switches either one off; the result is a power of two up to 8 and a multiple of 8 above
	 * that.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth, h = options.outHeight;
		// Example: 4000x3000 with a budget of 90000 gives sqrt(12000000 / 90000) ≈ 11.5, so lower
		// is 12.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// With no side limit, or when the side limit would keep more pixels than the budget
		// allows, the budget's value wins.
		int initial = (upper < lower || minSideLength == -1) ? lower : upper;
		if (initial > 8) {
			// 12 rounds up to (12 + 7) / 8 * 8 = 16; a value of 5 would instead become the power
			// of two 8 below.
			return (initial + 7) / 8 * 8;
		}
		int size = 1;
		while (size < initial) {
			size <<= 1;
		}
		return size;
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Scales each axis separately, so the result is exactly width x height and the aspect
		// ratio is not kept.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// A radius of half the width turns a square bitmap into a circle.
		float roundPx = bitmap.getWidth() / 2f;
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps bitmap pixels only where the rounded shape was drawn, leaving the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap getThumbnail(Uri uri, Context context) throws FileNotFoundException, IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream input = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(input, null, opts);
		input.close();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = computeSampleSize(opts, -1, 600 * 600);
		// The stream is opened again because the bounds pass has consumed the first one.
		input = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, opts);
		input.close();
		return bitmap;
	}

	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
			// Matches the full class name of each running service reported.
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static String getIMEI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String MD5(String str) {
		// Hex MD5 digest as 32 lowercase characters.
		return DigestUtils.md5Hex(str);
	}

	public static boolean isEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void setSharedStr(Context context, String key, String value) {
		context.getSharedPreferences("utility", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getSharedStr(Context context, String key) {
		// An unset key and one stored as "" both read back as "".
		return context.getSharedPreferences("utility", Context.MODE_PRIVATE).getString(key, "");
	}

	public static String replaceBlank(String str) {
		return GetData.getStringNoBlank(str);
	}

	public static String PostDatagetlist(String url, Context context) {
		return SendPost(url);
	}

	public static String SendPost(String url) {
		return post(url);
	}

	public static String PostDatauserinfo(String url, String imei, String birthday, String type, String sex,
			String name, Context context) {
		// imei goes as the mobile_id field and name as nickname; context is not used.
		return post(url, "mobile_id", imei, "birthday", birthday, "type", type, "sex", sex, "nickname", name);
	}

	public static String PostDataxunlian(String url, String imei, String date, String type, String month,
			String id, Context context) {
		// date goes as the time field and id as xunlian_id.
		return post(url, "mobile_id", imei, "time", date, "type", type, "month", month, "xunlian_id", id);
	}

	// Blocking POST of the name/value pairs, urlencoded; the answer as UTF-8 text, or null on failure.
	private static String post(String url, String... pairs) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are read two at a time; an odd count throws inside the try, and the call
			// returns null.
			for (int i = 0; i < pairs.length; i += 2) {
				// Only values are encoded: ("a", "x y", "b", "1") becomes a=x+y&b=1.
				body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// getInputStream throws for an HTTP error status, so such answers also come back as
			// null.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int len; (len = is.read(b)) != -1;) {
				bos.write(b, 0, len);
			}
			is.close();
			// Decoded as UTF-8 whatever charset the response names.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<HashMap<String, String>> AnalyticalJSON(String json, String[] keys) {
		return AnalyticalJSONStory(-1, json, keys);
	}

	// section -1: the answer itself is the list.
	public static ArrayList<HashMap<String, String>> AnalyticalJSONStory(int section, String json, String[] keys) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray array = new JSONArray(json);
			// A non-negative section selects one inner array, such as one of the six in the story
			// list.
			if (section >= 0) {
				array = array.getJSONArray(section);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					// optString gives "" for a key the object lacks.
					map.put(key, obj.optString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
			// Any failure, including a null answer from post, empties the list and drops rows
			// already parsed.
			list.clear();
		}
		return list;
	}
}
