package com.ci123.baby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import com.ci123.baby.act.Main;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/** Shared set-up for the app's tests: the backend stand-in, what a device supplies, fresh asset databases. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final File DB_DIR = new File("/data/data/com.ci123.baby/databases");
	static BackendServer server;

	@Before
	public void setUpDevice() throws Exception {
		if (server == null) {
			server = BackendServer.start(0, Files.createTempDirectory("standin").toFile());
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		// Each test is a fresh start of the app: its static state back at the defaults.
		Config.Init();
		Config.list.clear();
		ApplicationEx.sex = "";
		ApplicationEx.childbirth = "";
		deleteTree(DB_DIR);
		DB_DIR.mkdirs();
		// On a device the app's database folder is the path its helpers hard-code; here it is linked there.
		File dbs = RuntimeEnvironment.getApplication().getDatabasePath("x").getParentFile();
		deleteTree(dbs);
		dbs.getParentFile().mkdirs();
		Files.createSymbolicLink(dbs.toPath(), DB_DIR.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * The app's process ends with each test, and Picasso's singleton with it: Robolectric drops the work queued on its
	 * dispatcher, which would leave a request for the same picture in a later test waiting on a load that never ends.
	 */
	@After
	public void endProcess() {
		Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
		ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
		if (picasso != null)
			picasso.shutdown();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("childbirth", Context.MODE_PRIVATE);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The drawable resource an ImageView of the activity shows. */
	static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The view under root that shows the given text. */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A saved profile (birth date yyyy-MM-dd, "boy" or "girl"), as CiInput leaves it. */
	public static void saveProfile(String birth, String sex) {
		prefs().edit()
				.putBoolean("firstLaunch", false).putString("childbirth", birth).putString("childbirthforleft", birth)
				.putString("sex", sex).putString("Username", "小明").putBoolean("setbirth", true).commit();
	}

	/** Launches the app from Welcome with a saved profile and returns the Main screen it opens. */
	public static Main startMain(String birth, String sex) throws Exception {
		saveProfile(birth, sex);
		return follow(Robolectric.buildActivity(Welcome.class).setup().get(), Main.class);
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	/** Runs the main looper, letting background threads (timers, Volley, AsyncTask) work, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}

	/** Starts the activity that the given one asked for, as the system would, and returns its controller. */
	public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup();
	}

	/** As open, returning the activity. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		return open(from, expected).get();
	}

	/** Sends the form (a GET when null) to the backend stand-in; returns its answer. */
	static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
