/*
 * Drives the app's main screen under Robolectric. It launches Main with a saved profile of a given
 * age in days and a given sex, then checks the side menu, the menu and back keys, the growth
 * figures and greeting on the home page, two GetData helpers, and the weekly reminder switch. Many
 * assertions read static fields of Config (NOW_SCREEN, oldabove, month) that the screens set as
 * side effects, so each check depends on the action just before it. The static helpers home and
 * menuRow are also called from ProfileTest.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.act.BabyService;
import com.ci123.baby.act.CiBabyinfo;
import com.ci123.baby.act.Main;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.tool.GetData;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	/**
	 * Each call saves a new profile and opens a new Main through ProfileTest.launchMain, so one
	 * test can call it several times with different ages.
	 */
	static Main home(int daysOld, String sex) throws Exception {
		return ProfileTest.launchMain(daysOld, sex).get();
	}

	/**
	 * Sends a whole press, down then up, so a handler that acts on either edge of the key sees it
	 * once.
	 */
	static void key(Main m, int code) {
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Opens the side menu with the toolbar button and taps a row. */
	static void menuRow(Main m, int row) {
		m.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		// The two visibility checks make the helper fail at the menu itself if it did not open, or
		// did not close after the row tap, before the caller looks at the page.
		assertEquals(View.VISIBLE, m.findViewById(R.id.left_frame).getVisibility());
		m.findViewById(row).performClick();
		assertEquals(View.INVISIBLE, m.findViewById(R.id.left_frame).getVisibility());
	}

	@Test
	public void sideMenuRowsSwitchThePageAndBackTwiceLeaves() throws Exception {
		Main m = home(40, "boy");
		// Each pair holds a menu row and a view looked up inside center_frame afterwards to show
		// which page the row opened; the loop ends on the settings page.
		int[][] rows = { { R.id.daily, R.id.adddailybut }, { R.id.home, R.id.imagehead },
				{ R.id.community, R.id.toolbar_right }, { R.id.test, R.id.imgviewtest }, { R.id.set, R.id.Switchmbtn2 } };
		for (int[] row : rows) {
			menuRow(m, row[0]);
			assertNotNull(m.findViewById(R.id.center_frame).findViewById(row[1]));
		}
		// From the settings page the menu key toggles: the first press sets NOW_SCREEN to 0 and
		// the second sets it to 2.
		key(m, KeyEvent.KEYCODE_MENU);
		assertEquals(0, Config.NOW_SCREEN);
		key(m, KeyEvent.KEYCODE_MENU);
		assertEquals(2, Config.NOW_SCREEN);
		// Back steps down in stages: the first press returns NOW_SCREEN to 0, the second only
		// shows the press-again toast, and only the third finishes the activity, after which
		// NOW_SCREEN reads 2.
		key(m, KeyEvent.KEYCODE_BACK);
		assertEquals(0, Config.NOW_SCREEN);
		assertFalse(m.isFinishing());
		key(m, KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		key(m, KeyEvent.KEYCODE_BACK);
		assertTrue(m.isFinishing());
		assertEquals(2, Config.NOW_SCREEN);
		assertNotNull(startMain("2026-06-01", "boy").findViewById(R.id.imagehead));
	}

	@Test
	public void aSecondMainOpensOnHomeWhileTheFirstShowsTheTestPage() throws Exception {
		menuRow(home(40, "boy"), R.id.test);
		// The first Main is left on the test page, yet a second Main still opens on home, where
		// the head image is found.
		assertNotNull(startMain("2026-06-01", "boy").findViewById(R.id.imagehead));
	}

	@Test
	public void homeShowsGrowthNameAndHeadAndTheHeadOpensTheProfile() throws Exception {
		Main m = home(40, "boy");
		assertEquals("身高：55.2cm", text(m, R.id.height));
		assertEquals("体重：4.8kg", text(m, R.id.weight));
		// The day count is matched by pattern because the length of the past month varies, so 40
		// days can be one month plus a varying number of days.
		assertTrue(text(m, R.id.textusername), text(m, R.id.textusername).matches("您的小明已经1个月\\d+天了"));
		assertTrue(((ImageView) m.findViewById(R.id.imagehead)).getDrawable() instanceof BitmapDrawable);
		m.findViewById(R.id.imagehead).performClick();
		follow(m, CiBabyinfo.class);
	}

	@Test
	public void homeFollowsTheBabysSexAndAge() throws Exception {
		Main m = home(0, "girl");
		assertEquals("身高：49.0cm", text(m, R.id.height));
		assertEquals("体重：3.0kg", text(m, R.id.weight));
		// On the birth day itself the greeting already says 1 day, so the count includes the birth
		// day.
		assertEquals("您的小明已经1天了", text(m, R.id.textusername));
		assertEquals(0, Config.oldabove);
		m = home(99, "boy");
		assertEquals("您的小明满百天了", text(m, R.id.textusername));
		assertEquals(3, Config.month);
		m = home(500, "girl");
		assertEquals(1, Config.oldabove);
		// At 500 days the expected height is read with row(501), matching the greeting's counting
		// of the birth day as day 1.
		assertEquals("身高：" + row(501, "girl_h") + "cm", text(m, R.id.height));
		assertTrue(text(m, R.id.textusername), text(m, R.id.textusername).startsWith("您的小明已经1岁"));
	}

	@Test
	public void homeHelpersPastTheLastGrowthArticleAndOverTwoYearsOld() throws Exception {
		Main m = home(40, "boy");
		// 2100 days is past the last growth article, yet the first entry returned is still the
		// five-and-a-half-year guide.
		assertEquals("5岁半发育指南要点", GetData.getContextData(2100, m).get(0).get("title"));
		TextView month = new TextView(m), day = new TextView(m);
		// The four trailing TextViews are only required arguments; the checks look at the month
		// and day views alone.
		GetData.setDateLine2(month, 800, day, 2020, 0, 15, new TextView(m), new TextView(m), new TextView(m), new TextView(m));
		assertEquals("26", month.getText().toString());
		assertEquals("10", day.getText().toString());
	}

	/**
	 * Reads one column from the body row with the greatest day not above the given day, so a day
	 * that falls between two table rows reads the earlier row. The column name is joined into the
	 * SQL text, while the day is bound as a parameter.
	 */
	static String row(int day, String col) {
		Cursor c = DBHelper_kidsguide.getInstance(RuntimeEnvironment.getApplication())
				.getReadableDatabase().rawQuery("select " + col + " from body where day <= ? order by day desc limit 1",
						new String[] { "" + day });
		c.moveToFirst();
		String v = c.getString(0);
		c.close();
		return v;
	}

	@Test
	public void reminderSwitchDecidesTheWeeklyNotice() throws Exception {
		// The default time zone is saved before ReminderTest.clockAt runs and is restored in
		// finally, so later tests see the original zone.
		TimeZone saved = TimeZone.getDefault();
		ReminderTest.clockAt(14);
		try {
			Main m = home(14, "boy");
			menuRow(m, R.id.set);
			CompoundButton sw = (CompoundButton) m.findViewById(R.id.Switchmbtn2);
			assertFalse(sw.isChecked());
			assertFalse(weeklyNoticeShown());
			sw.performClick();
			// The getBoolean defaults are the opposite of the expected value, so a missing key
			// fails the check.
			assertTrue(prefs().getBoolean("switchbutton2State", false));
			assertTrue(weeklyNoticeShown());
			sw.performClick();
			assertFalse(prefs().getBoolean("switchbutton2State", true));
			assertFalse(weeklyNoticeShown());
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	/** Starts the reminder service, lets its check run, and tells whether notice 0 was posted. */
	static boolean weeklyNoticeShown() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notices left by earlier runs so that getNotification(0) reflects only this start
		// of the service.
		nm.cancelAll();
		ServiceController<BabyService> s = Robolectric.buildService(BabyService.class).create().startCommand(0, 1);
		// The wait for one sleeping check before reading, and for zero after destroy, keeps a
		// check from this service from posting into the next call.
		waitFor(() -> ReminderTest.sleepingChecks() == 1);
		boolean shown = shadowOf(nm).getNotification(0) != null;
		s.destroy();
		waitFor(() -> ReminderTest.sleepingChecks() == 0);
		return shown;
	}
}
