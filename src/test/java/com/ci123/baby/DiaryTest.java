/*
 * Robolectric tests for the diary page opened from Main's side menu. Entries either go straight
 * into the diary SQLite table or are written through AddDaily, and the tests check the list, its
 * count header, the age clock, editing and deleting, the unsaved-draft prompt, and the BigPic
 * viewer. The helpers share the fields main and list, so launch must run before openDiary, and
 * back and loaded only work once openDiary has set list. Each reload is checked by waiting for a
 * new adapter whose rows are laid out.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.ci123.baby.act.AddDaily;
import com.ci123.baby.act.BigPic;
import com.ci123.baby.act.CiBack;
import com.ci123.baby.act.CiClearAll;
import com.ci123.baby.act.Main;
import com.ci123.baby.imgzoom.ZoomState;
import com.ci123.baby.slidingmenu.view.ExtendedListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class DiaryTest extends AppTest {
	/**
	 * Used both to build the seeded dates and to parse the date shown in the page header;
	 * Locale.US keeps the digits ASCII.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	ActivityController<Main> main;
	ExtendedListView list;

	/** Launches as startMain does but keeps Main's controller. */
	void launch(String birth) throws Exception {
		saveProfile(birth, "girl");
		Activity w = Robolectric.buildActivity(Welcome.class).setup().get();
		main = open(w, Main.class);
	}

	/** The side menu's diary row. */
	void openDiary() throws Exception {
		// This assigns list, which back and loaded read; passing null to loaded means any non-null
		// adapter counts as loaded.
		main.get().findViewById(R.id.daily).performClick();
		list = (ExtendedListView) main.get().findViewById(R.id.list);
		loaded(null);
	}

	/** Back on the diary page after another screen: the page reloads its list. */
	void back() throws Exception {
		// The old adapter is captured before the resume so that loaded only passes once the page
		// has really set a new adapter, not on the stale list.
		ListAdapter before = list.getAdapter();
		main.pause().resume();
		loaded(before);
	}

	void loaded(final ListAdapter before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty list counts as loaded at once; otherwise child views must exist, so
				// getChildAt(0) in the tests is not null.
				return list.getAdapter() != null && list.getAdapter() != before
						&& (list.getCount() == 0 || list.getChildCount() > 0);
			}
		});
	}

	View page() {
		return main.get().getWindow().getDecorView();
	}

	static void diary(String date, String image, String content) {
		// Writes straight into the app's diary.sqlite in DB_DIR; every test calls launch before
		// seeding.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DB_DIR, "diary.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The date column drops the dashes, so "2025-01-03" is stored as "20250103", and diarydate
		// gets a fixed 08:00:00 time.
		db.execSQL("insert into diarys(date,image,content,diarydate) values(?,?,?,?)",
				new Object[] { date.replace("-", ""), image, content, date + " 08:00:00" });
		db.close();
	}

	/**
	 * Calendar carries days across month ends: after("2025-01-01", 79) gives "2025-03-21".
	 */
	static String after(String date, int days) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(DAY.parse(date));
		c.add(Calendar.DATE, days);
		return DAY.format(c.getTime());
	}

	static File picture() throws Exception {
		// Writes a 40x30 PNG at the external storage root; it serves as the picked gallery image
		// and as a seeded entry's picture.
		File f = new File(Environment.getExternalStorageDirectory(), "photo.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	@Test
	public void diaryListCountsEntriesAndTheClockShowsTheAgeAtEachEntry() throws Exception {
		launch("2025-01-01");
		// Seeds one entry a week, 2, 9, … 79 days after birth, with contents 第0篇 to 第11篇.
		for (int k = 0; k < 12; k++)
			diary(after("2025-01-01", 7 * k + 2), "", "第" + k + "篇");
		openDiary();
		assertEquals("已记录了12篇日记", text(page(), R.id.tv_1));
		// The newest entry comes first: entry 11, dated 7*11+2 = 79 days after birth.
		assertEquals("第11篇", text(list.getChildAt(0), R.id.content_2));
		assertEquals("2025年03月21日", text(list.getChildAt(0), R.id.date_2));

		// Scrolls an older entry toward the top; the wait lets pending work run before the header
		// is read.
		list.setSelection(8);
		waitFor(() -> true);
		String date = text(page(), R.id.tv_right_1);
		// Recovers the entry index from the header date, e.g. "2025-02-14" is 42 days after
		// 2025-01-03, so k = 6, and that date must equal after(birth, 44).
		int k = (int) ((DAY.parse(date).getTime() - DAY.parse("2025-01-03").getTime()) / 86400000L) / 7;
		assertEquals(date, after("2025-01-01", 7 * k + 2));
		// The day of birth counts as day 1, so 7k+2 days after birth reads as k weeks plus 3 days,
		// and week 0 shows only 3天.
		assertEquals(k == 0 ? "3天" : k + "周+3天", text(page(), R.id.tv_right_2));
		list.setSelection(0);
		waitFor(() -> true);
		// Scrolling back to the top must change the header, proving it follows the scroll.
		assertNotEquals(date, text(page(), R.id.tv_right_1));
	}

	@Test
	public void writeEditAndDeleteAnEntryAsTheListShows() throws Exception {
		launch("2025-01-01");
		openDiary();
		assertEquals("已记录了0篇日记", text(page(), R.id.tv_1));
		main.get().findViewById(R.id.adddailybut).performClick();
		ActivityController<AddDaily> add = open(main.get(), AddDaily.class);
		// A new entry has nothing to delete, so its delete button is hidden.
		assertEquals(View.GONE, add.get().findViewById(R.id.delete).getVisibility());
		((EditText) add.get().findViewById(R.id.textviewdaily)).setText("第一次翻身");
		add.get().findViewById(R.id.dailyaddpic).performClick();
		// Item 0 of the add-picture dialog starts an ACTION_GET_CONTENT picker, which is answered
		// with the PNG's file Uri.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(add.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(add.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertEquals(View.VISIBLE, add.get().findViewById(R.id.diary_edittool_pic).getVisibility());
		add.get().findViewById(R.id.dailydone).performClick();
		assertTrue(add.get().isFinishing());
		back();
		assertEquals("已记录了1篇日记", text(page(), R.id.tv_1));
		assertEquals("第一次翻身", text(list.getChildAt(0), R.id.content_1));
		// A new entry is dated today in the yyyy年MM月dd日 form.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(new Date()),
				text(list.getChildAt(0), R.id.date_1));
		// The row's hidden field holds the stored image path; it must lie under
		// ApplicationEx.imagedirstr and exist, and the delete step later checks it is removed.
		File stored = new File(text(list.getChildAt(0), R.id.hidden_image));
		assertTrue(stored.getPath().startsWith(ApplicationEx.imagedirstr) && stored.exists());

		// Tapping a row reopens AddDaily filled with that entry.
		list.performItemClick(list.getChildAt(0), 0, 0);
		add = open(main.get(), AddDaily.class);
		EditText field = (EditText) add.get().findViewById(R.id.textviewdaily);
		assertEquals("第一次翻身", field.getText().toString());
		field.setText("第一次翻身，很开心");
		add.get().findViewById(R.id.dailydone).performClick();
		back();
		// The count stays at 1, so saving an edit updates the entry rather than adding one.
		assertEquals("已记录了1篇日记", text(page(), R.id.tv_1));
		assertEquals("第一次翻身，很开心", text(list.getChildAt(0), R.id.content_1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		add = open(main.get(), AddDaily.class);
		add.get().findViewById(R.id.delete).performClick();
		// Delete asks for confirmation in CiClearAll; after 删除 the confirmation closes, and
		// AddDaily only finishes when it resumes.
		ActivityController<CiClearAll> ask = open(add.get(), CiClearAll.class);
		withText(ask.get().getWindow().getDecorView(), "删除").performClick();
		assertTrue(ask.get().isFinishing());
		add.pause().resume();
		assertTrue(add.get().isFinishing());
		assertFalse(stored.exists());
		back();
		assertEquals("已记录了0篇日记", text(page(), R.id.tv_1));
		assertEquals(0, list.getCount());
	}

	@Test
	public void leavingAChangedEntryAsksBeforeDroppingIt() throws Exception {
		launch("2025-01-01");
		openDiary();
		main.get().findViewById(R.id.adddailybut).performClick();
		ActivityController<AddDaily> add = open(main.get(), AddDaily.class);
		// With nothing typed, the back button leaves at once and no CiBack prompt is started.
		add.get().findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(add.get().isFinishing());
		assertNull(shadowOf(add.get()).getNextStartedActivity());

		main.get().findViewById(R.id.adddailybut).performClick();
		add = open(main.get(), AddDaily.class);
		((EditText) add.get().findViewById(R.id.textviewdaily)).setText("没写完");
		add.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Once text is typed, the back key opens CiBack; AddDaily acts on the answer when resumed,
		// so 取消 keeps it open and 确定 drops the draft.
		ActivityController<CiBack> ask = open(add.get(), CiBack.class);
		withText(ask.get().getWindow().getDecorView(), "取消").performClick();
		add.pause().resume();
		assertFalse(add.get().isFinishing());
		add.get().findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		ask = open(add.get(), CiBack.class);
		withText(ask.get().getWindow().getDecorView(), "确定").performClick();
		add.pause().resume();
		assertTrue(add.get().isFinishing());
		back();
		// The dropped draft must not reach the list.
		assertEquals(0, list.getCount());
	}

	@Test
	public void diaryPhotoZoomsDragsAndSharesItsFile() throws Exception {
		launch("2025-01-01");
		File pic = picture();
		diary("2025-02-01", pic.getPath(), "晒太阳");
		openDiary();
		list.getChildAt(0).findViewById(R.id.iv).performClick();
		// BigPic is built from the intent the thumbnail tap started and only created, so the zoom
		// control can be tapped before the picture has loaded.
		ActivityController<BigPic> opened = Robolectric.buildActivity(BigPic.class, shadowOf(main.get()).getNextStartedActivity()).create();
		final BigPic big = opened.get();
		View controls = big.findViewById(R.id.zoomCtrl);
		// A zoom tap while the picture still loads does nothing.
		controls.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android")).performClick();
		// Brings the viewer up and waits until its spinner hides, meaning the picture is loaded.
		opened.start().resume().visible();
		waitFor(() -> big.findViewById(R.id.progress_large).getVisibility() == View.GONE);
		ZoomState zoom = ReflectionHelpers.getField(big, "mZoomState");
		controls.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android")).performClick();
		// One zoom-in step takes the zoom from 1 to 1.25, and one zoom-out step brings it back to
		// 1.
		assertEquals(1.25f, zoom.getZoom(), 0);
		controls.findViewById(Resources.getSystem().getIdentifier("zoomOut", "id", "android")).performClick();
		assertEquals(1f, zoom.getZoom(), 0);
		View image = big.findViewById(R.id.zoomView);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 100, 0));
		// A 40 px drag to the left moves panX from the centre 0.5 by 40 divided by the view width,
		// e.g. 0.6 for a 400 px view; panY stays at 0.5 because there is no vertical movement.
		assertEquals(0.5f + 40f / image.getWidth(), zoom.getPanX(), 1e-4);
		assertEquals(0.5f, zoom.getPanY(), 0);

		big.findViewById(R.id.sharedaily).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the picture's
		// file Uri and the entry text.
		Intent send = shadowOf(big).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("晒太阳"));

		ListAdapter shown = list.getAdapter();
		big.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(big.isFinishing());
		main.pause().resume();
		waitFor(() -> true);
		// Unlike returning from AddDaily, coming back from the viewer keeps the same adapter, so
		// the list is not reloaded.
		assertSame(shown, list.getAdapter());
	}
}
