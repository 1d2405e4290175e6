/*
 * Tests the baby profile: the first launch from Welcome through CiInput to Main, the order in
 * which CiInput refuses missing or bad fields, the birth-date wheels, and editing through
 * CiBabyinfo opened from Main. The helpers drive the screens as a user would: pickBirth turns the
 * wheels, takePhoto returns a camera result, and done presses the save button. The checks then
 * read SharedPreferences keys, Config.oldabove and the greeting and figures on home. Every date is
 * counted from today through daysAgo, so the expected strings hold on any run date. launchMain is
 * also the entry point that HomeTest uses.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.act.CiBabyinfo;
import com.ci123.baby.act.CiInput;
import com.ci123.baby.act.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

	static String day(int daysAgo) {
		// The yyyy-MM-dd form is the form in which the tests expect childbirth to be stored and
		// babybirth to be shown.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(daysAgo(daysAgo).getTime());
	}

	static Calendar daysAgo(int days) {
		Calendar c = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		// A negative count moves forward in time, so daysAgo(-1) is tomorrow; the time of day is
		// kept.
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c;
	}

	/** Opens the wheels, turns them to the date and confirms it, as on the birth-date row. */
	static void pickBirth(Activity a, Calendar date) throws Exception {
		a.findViewById(R.id.setbirth).performClick();
		// The year wheel is taken to hold the year shown in babybirth at item 10, so the item is
		// 10 plus the difference in years; a date one year before the shown year selects item 9.
		// The month item equals Calendar.MONTH, which is zero-based, and the day item is the day
		// of the month minus one.
		int shownYear = Integer.parseInt(((TextView) a.findViewById(R.id.babybirth)).getText().toString().substring(0, 4));
		((WheelView) a.findViewById(R.id.year)).setCurrentItem(10 + date.get(Calendar.YEAR) - shownYear);
		((WheelView) a.findViewById(R.id.month)).setCurrentItem(date.get(Calendar.MONTH));
		((WheelView) a.findViewById(R.id.day)).setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		a.findViewById(R.id.imgbutton).performClick();
	}

	/** Takes a head photo with the camera through the screen's photo dialog. */
	static void takePhoto(Activity a) {
		a.findViewById(R.id.relativecamera).performClick();
		// Item 1 of the photo dialog is the camera; item 0 is the gallery, which
		// galleryPhotoIsCroppedAndSavedWhenNoneWasSet uses.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Bitmap thumb = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		thumb.eraseColor(0xff3366cc);
		// The 120x90 bitmap is returned in the "data" extra, the way a camera returns a thumbnail.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
	}

	static void done(Activity a) {
		// Each validation toast in these tests appears on this press, and a profile is stored only
		// when every check passes.
		a.findViewById(R.id.toolbardone).performClick();
	}

	/** 31 January of last year, more than a year back. */
	static Calendar lastJan31() {
		Calendar c = daysAgo(0);
		// The time of day from daysAgo(0) is kept and only the year, month and day are changed.
		c.set(c.get(Calendar.YEAR) - 1, Calendar.JANUARY, 31);
		return c;
	}

	/** The last day of February of last year, as the profile screens show it. */
	static String lastFebEnd() {
		Calendar c = daysAgo(0);
		c.set(c.get(Calendar.YEAR) - 1, Calendar.FEBRUARY, 1);
		// getActualMaximum on 1 February gives 28 or 29 according to the year, so the expected
		// text is right in leap years too, for example a day part of 28 in a common year.
		return String.format("%d-02-%d", c.get(Calendar.YEAR), c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** Opens the wheels on the current date and turns the month to February; returns the date shown. */
	static String toFebruary(Activity a) {
		a.findViewById(R.id.setbirth).performClick();
		((WheelView) a.findViewById(R.id.month)).setCurrentItem(Calendar.FEBRUARY);
		return text(a, R.id.babybirth);
	}

	@Test
	public void firstLaunchProfileIsSavedAndMainOpens() throws Exception {
		// On a first launch Welcome leads to CiInput.
		CiInput in = follow(Robolectric.buildActivity(Welcome.class).setup().get(), CiInput.class);
		((EditText) in.findViewById(R.id.babyname)).setText("小明");
		in.findViewById(R.id.setgirl).performClick();
		pickBirth(in, daysAgo(40));
		takePhoto(in);
		done(in);
		Main main = follow(in, Main.class);
		assertTrue(in.isFinishing());
		SharedPreferences p = prefs();
		assertEquals("小明", p.getString("Username", null));
		assertEquals("girl", p.getString("sex", null));
		// Both childbirth keys hold the same picked date, and image holds the Base64 photo that is
		// also written to head.jpg.
		assertEquals(day(40), p.getString("childbirth", null));
		assertEquals(day(40), p.getString("childbirthforleft", null));
		assertTrue(p.getBoolean("setbirth", false));
		assertFalse(p.getString("image", "").isEmpty());
		assertTrue(new File(ApplicationEx.imagedirstr, "head.jpg").length() > 0);
		assertFalse(p.getBoolean("firstLaunch", true));
		assertTrue(((TextView) main.findViewById(R.id.textusername)).getText().toString().startsWith("您的小明已经1个月"));
	}

	@Test
	public void profileRefusesEachMissingFieldAndAFutureDate() throws Exception {
		CiInput in = follow(Robolectric.buildActivity(Welcome.class).setup().get(), CiInput.class);
		// The refusals come in a fixed order: sex, birthday, head photo, name, then name length;
		// each later check is reached only after the earlier field is filled.
		done(in);
		assertEquals("选择下你的宝宝性别哦~", ShadowToast.getTextOfLatestToast());
		in.findViewById(R.id.setboy).performClick();
		done(in);
		assertEquals("输入正确的宝宝生日哦", ShadowToast.getTextOfLatestToast());
		// Picking tomorrow shows the not-born toast at once and stores no date, so the next save
		// still asks for a birthday.
		pickBirth(in, daysAgo(-1));
		assertEquals("宝宝还没出生哦~", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("childbirth"));
		done(in);
		assertEquals("输入正确的宝宝生日哦", ShadowToast.getTextOfLatestToast());
		// A date 400 days back sets oldabove to 1 as soon as it is picked, before any save.
		pickBirth(in, daysAgo(400));
		assertEquals(1, Config.oldabove);
		done(in);
		assertEquals("设置下宝宝的头像吧", ShadowToast.getTextOfLatestToast());
		takePhoto(in);
		done(in);
		assertEquals("输入宝宝姓名哦", ShadowToast.getTextOfLatestToast());
		// Names of one and of eight characters are both refused, which bounds the accepted length
		// at 2 to 7 characters.
		for (String name : new String[] { "明", "一二三四五六七八" }) {
			((EditText) in.findViewById(R.id.babyname)).setText(name);
			done(in);
			assertEquals("宝宝的姓名在2~7个字之间哦~", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(in.isFinishing());
		// The picked date is already stored although every save was refused.
		assertEquals(day(400), prefs().getString("childbirth", null));
	}

	@Test
	public void birthWheelsKeepTheDayInsideAShorterMonth() throws Exception {
		CiInput in = follow(Robolectric.buildActivity(Welcome.class).setup().get(), CiInput.class);
		pickBirth(in, lastJan31());
		assertEquals(lastFebEnd(), toFebruary(in));
	}

	@Test
	public void aRecentBirthDateClearsTheOverAYearFlag() throws Exception {
		CiInput in = follow(Robolectric.buildActivity(Welcome.class).setup().get(), CiInput.class);
		// oldabove is set again on each pick, so a later recent date turns it back to 0.
		pickBirth(in, daysAgo(400));
		assertEquals(1, Config.oldabove);
		pickBirth(in, daysAgo(40));
		assertEquals(0, Config.oldabove);
	}

	/** Launches from Welcome with a saved profile and head photo; returns Main's controller. */
	static ActivityController<Main> launchMain(int daysOld, String sex) throws Exception {
		saveProfile(day(daysOld), sex);
		// A 160x160 bitmap is compressed to JPEG at quality 50 and stored Base64-encoded under
		// image, the key that takePhoto fills through the screens. commit writes at once, so
		// Welcome sees the photo when it starts.
		Bitmap head = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		head.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
		prefs().edit().putString("image", new String(Base64.encodeBase64(jpeg.toByteArray()))).commit();
		return open(Robolectric.buildActivity(Welcome.class).setup().get(), Main.class);
	}

	/** The stand-in's test counter, which counts the devices that posted their profile. */
	static int testCount() throws Exception {
		// Sends a GET with no body and parses the trimmed reply as a whole number, so a reply that
		// is not a number throws.
		return Integer.parseInt(http("http://www.edu.example/api/baby/ceping/test_count.php", null).trim());
	}

	@Test
	public void editedProfileShowsOnHomeThroughTheMenu() throws Exception {
		Main m = launchMain(40, "boy").get();
		HomeTest.menuRow(m, R.id.set);
		// The device id is set before the profile screen opens; opening it must raise the counter
		// by exactly one and set firstLaunch3 to false.
		shadowOf((TelephonyManager) m.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000038");
		final int devices = testCount();
		m.findViewById(R.id.babyinfo).performClick();
		CiBabyinfo b = follow(m, CiBabyinfo.class);
		// The counter is polled because it may change only after CiBabyinfo has opened.
		waitFor(() -> testCount() == devices + 1);
		assertFalse(prefs().getBoolean("firstLaunch3", true));
		assertEquals("小明", text(b, R.id.babyname));
		assertEquals(day(40), text(b, R.id.babybirth));
		((EditText) b.findViewById(R.id.babyname)).setText("小红");
		b.findViewById(R.id.setgirl).performClick();
		// Today as the birth date gives the 1-day greeting, and with girl chosen the newborn
		// height of 49.0cm.
		pickBirth(b, daysAgo(0));
		takePhoto(b);
		done(b);
		assertTrue(b.isFinishing());
		assertEquals("小红", prefs().getString("Username", null));
		HomeTest.menuRow(m, R.id.home);
		assertEquals("您的小红已经1天了", text(m, R.id.textusername));
		assertEquals("身高：49.0cm", text(m, R.id.height));
		assertTrue(((ImageView) m.findViewById(R.id.imagehead)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void profileEditFromTheHeadRefreshesHomeAndBackRestores() throws Exception {
		ActivityController<Main> c = launchMain(0, "girl");
		Main m = c.get();
		m.findViewById(R.id.imagehead).performClick();
		CiBabyinfo b = follow(m, CiBabyinfo.class);
		b.findViewById(R.id.setboy).performClick();
		done(b);
		assertTrue(b.isFinishing());
		// Pausing and resuming Main refreshes home: the sex change to boy shows the newborn boy
		// height of 50.0cm instead of the girl's 49.0cm.
		c.pause().resume();
		assertEquals("身高：50.0cm", text(m, R.id.height));
		m.findViewById(R.id.imagehead).performClick();
		b = follow(m, CiBabyinfo.class);
		((EditText) b.findViewById(R.id.babyname)).setText("小红");
		b.findViewById(R.id.setgirl).performClick();
		// A future date is refused at once and again on save, so the screen stays open until back
		// is pressed.
		pickBirth(b, daysAgo(-3));
		assertEquals("宝宝还没出生哦~", ShadowToast.getTextOfLatestToast());
		done(b);
		assertEquals("输入正确的宝宝生日哦", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertEquals("boy", prefs().getString("sex", null));
		assertEquals(day(0), prefs().getString("childbirth", null));
		// After back the sex and date keep their saved values while the typed name is already
		// stored, and home shows that name after the next resume.
		assertEquals("小红", prefs().getString("Username", null));
		c.pause().resume();
		assertEquals("身高：50.0cm", text(m, R.id.height));
		assertEquals("您的小红已经1天了", text(m, R.id.textusername));
	}

	@Test
	public void profileDateRowWithoutASavedDateShortMonthsAndABlankedDate() throws Exception {
		Main m = launchMain(40, "boy").get();
		// Without setbirth the date row opens on today's date instead of the stored birth date.
		prefs().edit().remove("setbirth").commit();
		m.findViewById(R.id.imagehead).performClick();
		CiBabyinfo b = follow(m, CiBabyinfo.class);
		b.findViewById(R.id.setbirth).performClick();
		assertEquals(day(0), text(b, R.id.babybirth));
		pickBirth(b, lastJan31());
		assertEquals(lastFebEnd(), toFebruary(b));
		// Confirming stores the end of February and sets oldabove, since that date is more than a
		// year back.
		b.findViewById(R.id.imgbutton).performClick();
		assertEquals(lastFebEnd(), prefs().getString("childbirth", null));
		assertEquals(1, Config.oldabove);
		pickBirth(b, daysAgo(40));
		assertEquals(0, Config.oldabove);
		// A future date blanks the stored date; the name check commits it and a swipe leaves.
		pickBirth(b, daysAgo(-3));
		((EditText) b.findViewById(R.id.babyname)).setText("小红");
		done(b);
		assertEquals("输入正确的宝宝生日哦", ShadowToast.getTextOfLatestToast());
		b.doGesture();
		m.findViewById(R.id.imagehead).performClick();
		b = follow(m, CiBabyinfo.class);
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		// The stored date is an empty string, not absent, so the null default of getString is not
		// what is returned.
		assertEquals("", prefs().getString("childbirth", null));
	}

	@Test
	public void galleryPhotoIsCroppedAndSavedWhenNoneWasSet() throws Exception {
		// The profile is started with no head photo set.
		Main m = startMain(day(40), "boy");
		m.findViewById(R.id.imagehead).performClick();
		CiBabyinfo b = follow(m, CiBabyinfo.class);
		b.findViewById(R.id.relativecamera).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery result is not saved directly: it leads to a crop request, and only the
		// crop's 320x320 bitmap is stored under image and shown in imgpichead.
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(b).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// The pick-an-image toast must not appear, since the crop returned a bitmap.
		assertFalse("请选择图片~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs().getString("image", "").isEmpty());
		assertTrue(((ImageView) b.findViewById(R.id.imgpichead)).getDrawable() instanceof BitmapDrawable);
	}
}
