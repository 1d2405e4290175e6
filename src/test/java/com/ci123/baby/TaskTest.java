/*
 * Tests the weekly task pages for a baby whose birth date makes the home page's guide8 tile open
 * month 2, week 2. row finds a task among the visible rows by its title. done reads the task's
 * done flag straight from the renwu table of zhushou.sqlite, so ticks are checked where they are
 * stored. The cases cover ticking and unticking, detail links by task type, ticks kept while rows
 * are recycled, the all-tasks list and sharing a task's text.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ci123.baby.StoryTest.list;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.act.AddDaily;
import com.ci123.baby.act.AllTask;
import com.ci123.baby.act.Main;
import com.ci123.baby.act.TaskAllSelectone;
import com.ci123.baby.act.TaskContext;
import com.ci123.baby.act.Testcontent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends AppTest {

	/** Main for a baby two months and nine days old: the home page's guide8 opens month 2, week 2. */
	static Main startTwoMonthsOld() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -2);
		c.add(Calendar.DATE, -9);
		// Locale.US keeps the date in ASCII digits whatever the default locale.
		Main main = startMain(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()), "boy");
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static TaskAllSelectone openWeek(Main main) throws Exception {
		main.findViewById(R.id.guide8).performClick();
		return follow(main, TaskAllSelectone.class);
	}

	static View row(android.app.Activity a, String title) {
		ListView l = list(a);
		// Only rows laid out as children are searched; a title scrolled out of view ends in the
		// AssertionError.
		for (int i = 0; i < l.getChildCount(); i++) {
			TextView tv = (TextView) l.getChildAt(i).findViewById(R.id.tv);
			if (tv != null && tv.getText().toString().equals(title))
				return l.getChildAt(i);
		}
		throw new AssertionError("no row " + title);
	}

	static int done(int id) {
		// Opens a fresh read-only connection each time, so it sees what the app last wrote. The
		// task id must exist, since on an empty cursor moveToFirst fails and getInt throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DB_DIR, "zhushou.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select done from renwu where id=?", new String[] { "" + id });
		c.moveToFirst();
		int done = c.getInt(0);
		c.close();
		db.close();
		return done;
	}

	@Test
	public void weekTasksKeepTheirTickAndOpenDetailsByType() throws Exception {
		Main main = startTwoMonthsOld();
		TaskAllSelectone week = openWeek(main);
		assertEquals("留意宝宝的睡眠和饮食", ((TextView) week.findViewById(R.id.texttip)).getText().toString());
		row(week, "和宝宝玩躲猫猫").performClick();
		// Clicking the row toggles the task: 1 after the first click, 0 after the second.
		assertEquals(1, done(38));
		week.finish();
		week = openWeek(main);
		assertTrue(((CheckBox) row(week, "和宝宝玩躲猫猫").findViewById(R.id.check)).isChecked());
		// A ticked task hides its tv2 link.
		assertEquals(View.GONE, row(week, "和宝宝玩躲猫猫").findViewById(R.id.tv2).getVisibility());
		row(week, "和宝宝玩躲猫猫").performClick();
		assertEquals(0, done(38));

		// tv2 opens a screen chosen by task type: a diary entry, an ability test given the month,
		// or the task's own detail by id.
		row(week, "写一篇成长日记").findViewById(R.id.tv2).performClick();
		follow(week, AddDaily.class);
		row(week, "做一次能力测评").findViewById(R.id.tv2).performClick();
		Testcontent test = follow(week, Testcontent.class);
		assertEquals(2, test.getIntent().getIntExtra("month", 0));
		row(week, "第2个月第2周的任务").findViewById(R.id.tv2).performClick();
		TaskContext detail = follow(week, TaskContext.class);
		assertEquals(37, detail.getIntent().getIntExtra("id", 0));
	}

	static CheckBox scrollTo(ListView l, int position) {
		l.setSelection(position);
		// The main looper must run so the list lays out at the new selection; the wanted row is
		// then found by its offset from the first visible position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return (CheckBox) l.getChildAt(position - l.getFirstVisiblePosition()).findViewById(R.id.check);
	}

	/**
	 * A 160 dp tall screen fits only a few rows, so ticking positions 1 to 4 scrolls and reuses
	 * row views; the ticks must stay with tasks 37 to 40.
	 */
	@Test
	@Config(qualifiers = "w640dp-h160dp")
	public void ticksStayWithTheirTasksWhileTheListScrolls() throws Exception {
		ListView l = list(openWeek(startTwoMonthsOld()));
		for (int position = 1; position <= 4; position++)
			scrollTo(l, position).performClick();
		assertTrue(scrollTo(l, 1).isChecked());
		assertTrue(scrollTo(l, 4).isChecked());
		for (int id = 37; id <= 40; id++)
			assertEquals(1, done(id));
	}

	@Test
	public void allTasksCalendarMarksThisWeekAndOpensTheChosenWeek() throws Exception {
		TaskAllSelectone week = openWeek(startTwoMonthsOld());
		week.findViewById(R.id.taskallgoto).performClick();
		AllTask all = follow(week, AllTask.class);
		ListView l = list(all);
		// Position 9 is the current week, month 2 week 2, and position 10 the next; position 11
		// carries month 2 week 4 as strings.
		TextView current = (TextView) l.getAdapter().getView(9, null, l).findViewById(R.id.textmouth);
		assertEquals("本周任务", current.getText().toString());
		assertEquals("第3周任务", ((TextView) l.getAdapter().getView(10, null, l).findViewById(R.id.textmouth))
				.getText().toString());

		// Position 13 opens another week, which must hold this task row.
		l.performItemClick(l.getAdapter().getView(13, null, l), 13, 13);
		TaskAllSelectone other = follow(all, TaskAllSelectone.class);
		row(other, "陪宝宝做被动操");
		l.performItemClick(l.getAdapter().getView(11, null, l), 11, 11);
		Intent fourth = shadowOf(all).getNextStartedActivity();
		assertEquals("2", fourth.getStringExtra("month"));
		assertEquals("4", fourth.getStringExtra("zhou"));
	}

	@Test
	public void taskDetailShowsCopiesAndSharesTheContent() throws Exception {
		TaskAllSelectone week = openWeek(startTwoMonthsOld());
		row(week, "第2个月第2周的任务").findViewById(R.id.tv2).performClick();
		TaskContext detail = follow(week, TaskContext.class);
		TextView content = (TextView) detail.findViewById(R.id.tv_content);
		// Long-pressing copies exactly this text to the clipboard.
		assertEquals("和宝宝玩躲猫猫。\n每天十分钟。", content.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.recom).getVisibility());
		content.performLongClick();
		assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("和宝宝玩躲猫猫。\n每天十分钟。", clip.getPrimaryClip().getItemAt(0).getText().toString());

		detail.findViewById(R.id.taskshare).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text joins the title in brackets, the content and a download link.
		assertEquals("《第2个月第2周的任务》和宝宝玩躲猫猫。\n每天十分钟。—  http://downloads.example/android/apk/apk.php?name=baby",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
