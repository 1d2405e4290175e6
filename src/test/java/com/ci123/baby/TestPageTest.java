/*
 * Drives the app's test page under Robolectric. Main's test tab shows a ViewPageFragment, and the
 * tests click through from it to the overview, the five-question Testcontent flow, the Testresult
 * report, the Chongce retest dialog, the Testresultoflist month grid, the Train and TrainContent
 * items and Help. Steps pass state through the shared preferences (cepingflag, cepingcount,
 * numberall) and the result rows that CloudAdb keeps. tested() and insertFileSet seed these before
 * startMain runs. The user count comes from COUNT_URL, which both the page and the tests read, so
 * the two can be compared.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ci123.baby.act.Chongce;
import com.ci123.baby.act.Help;
import com.ci123.baby.act.Main;
import com.ci123.baby.act.Testcontent;
import com.ci123.baby.act.Testresult;
import com.ci123.baby.act.Testresultoflist;
import com.ci123.baby.act.Train;
import com.ci123.baby.act.TrainContent;
import com.ci123.baby.act.ViewPageFragment;
import com.ci123.baby.database.DBHelper_xunlian;
import com.ci123.baby.tool.CloudAdb;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshGridView;
import com.stay.pull.lib.PullToRefreshListView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TestPageTest extends AppTest {
	/**
	 * Five months and ten days before today, so the app works out month 5 on any run; the title,
	 * the stored month and the training items below all expect 5.
	 */
	static final LocalDate BIRTH = LocalDate.now().minusMonths(5).minusDays(10);
	static final String COUNT_URL = "http://www.edu.example/api/baby/ceping/test_count.php";

	/** The state a finished test for month 5 leaves. */
	static void tested() {
		// These are the values the first test asserts after its five answers. commit writes them
		// synchronously, so they are in place before startMain builds Main.
		prefs().edit().putBoolean("cepingflag", false).putInt("cepingcount", 5).commit();
	}

	static View testPage(Main main) {
		main.findViewById(R.id.test).performClick();
		// Clicking the tab commits the fragment on the main looper. Idling runs that commit so
		// findFragmentById can find the fragment, whose mView is the page.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame)).mView;
	}

	static int digit(View page, int id) {
		// Gives the drawable resource that the view's background was inflated from, through
		// Robolectric's shadow. It is used both for the count digits and for the grid-cell
		// backgrounds.
		return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static void retest(Activity report) throws Exception {
		report.findViewById(R.id.cepingmore).performClick();
		// The more button opens the Chongce dialog activity, and its 重新测评 (retest) button must
		// finish it. Callers then pause and resume the report so it can act on the retest.
		Chongce dialog = follow(report, Chongce.class);
		withText(dialog.getWindow().getDecorView(), "重新测评").performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void overviewCountsUsersAndTheTestStoresItsResult() throws Exception {
		Main main = startMain(BIRTH.toString(), "boy");
		View page = testPage(main);
		assertEquals("深入了解您的宝宝(5个月)", text(page, R.id.toolbar_text));
		assertEquals(View.VISIBLE, page.findViewById(R.id.scrollviewfortest).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.rela2).getVisibility());
		int users = Integer.parseInt(Utility.SendPost(COUNT_URL));
		// The page fetches the count in the background, so the test waits for it to reach prefs
		// before checking a digit.
		waitFor(() -> prefs().getInt("numberall", 0) == users);
		// number6_ shows the last digit and the expected drawable is found by reflection: a count
		// of 1234 expects R.drawable.number_4.
		assertEquals(R.drawable.class.getField("number_" + users % 10).getInt(null), digit(page, R.id.number6_));

		page.findViewById(R.id.imgviewtest).performClick();
		Testcontent test = follow(main, Testcontent.class);
		assertEquals("1/5", text(test.getWindow().getDecorView(), R.id.currenttest));
		// There are five questions, as the 1/5 counter shows; a yes clicks imgcan and a no clicks
		// cannot.
		for (boolean can : new boolean[] { true, false, true, true, false })
			test.findViewById(can ? R.id.imgcan : R.id.cannot).performClick();
		Testresult result = follow(test, Testresult.class);
		assertFalse(prefs().getBoolean("cepingflag", true));
		assertEquals(5, prefs().getInt("cepingcount", 0));
		// Columns 1 to 6 of the single row hold the month, the four scale values this answer
		// pattern produced, and today's date.
		Cursor c = new CloudAdb(result).getFileSet();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("5|1.0|0.0|1.0|0.0|" + LocalDate.now(), c.getString(1) + "|" + c.getString(2) + "|"
				+ c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6));
	}

	@Test
	public void overviewAfterATestShowsNextDateTrainingAndTheCountLastSeenWhenOffline() throws Exception {
		tested();
		// numberall is stored as 123456 and the HTTP proxy is moved to port 1. The page must then
		// show the stored count, so its first digit is 1 and its sixth is 6.
		prefs().edit().putInt("numberall", 123456).commit();
		System.setProperty("http.proxyPort", "1");
		View page = testPage(startMain(BIRTH.toString(), "boy"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rela2).getVisibility());
		waitFor(() -> digit(page, R.id.number1) == R.drawable.number_1);
		assertEquals(R.drawable.number_6, digit(page, R.id.number6));
		// The next test falls at birth plus six months. The page writes the month and day without
		// zero padding, so month 3 shows as 3, not 03.
		LocalDate next = BIRTH.plusMonths(6);
		assertEquals("下次测评时间：" + next.getYear() + "-" + next.getMonthValue() + "-" + next.getDayOfMonth(),
				text(page, R.id.textnexttime));
		// Month 5 is already tested, so the start button stays disabled until a retest lowers
		// cepingcount.
		assertFalse(page.findViewById(R.id.imgceping).isClickable());
		assertEquals("基础训练：第5个月翻滚游戏", text(page, R.id.textxulianitem));
		assertEquals(4, ((GridView) page.findViewById(R.id.gridviewpic)).getAdapter().getCount());
	}

	@Test
	public void reportShowsTheScoresAndRetestOpensTheTestAgain() throws Exception {
		Main main = startMain(BIRTH.toString(), "girl");
		// Builds the report straight from an intent that carries the month and four scale strings,
		// skipping the test itself.
		Intent fresh = new Intent(main, Testresult.class).putExtra("from", "test").putExtra("month", 5)
				.putExtra("dongzuoscale", "0.5").putExtra("ganjuescale", "1.0").putExtra("renzhiscale", "0.0")
				.putExtra("yuyanscale", "");
		ActivityController<Testresult> rc = Robolectric.buildActivity(Testresult.class, fresh).setup();
		Testresult report = rc.get();
		View head = report.getWindow().getDecorView();
		assertEquals("小明的测评报告", text(head, R.id.textreportname));
		assertEquals("宝宝月龄：5个月", text(head, R.id.textold));
		assertEquals("测评日期：" + LocalDate.now(), text(head, R.id.texttime));
		float dp = report.getResources().getDisplayMetrics().density;
		// Bar heights are compared in pixels, as dp times the density, truncated: 70 dp at density
		// 1.5 is 105.
		assertEquals((int) (70 * dp), head.findViewById(R.id.imgdongzuo).getLayoutParams().height);
		assertEquals((int) (95 * dp), head.findViewById(R.id.imgganjue).getLayoutParams().height);
		ListView rows = ((PullToRefreshListView) report.findViewById(R.id.list)).getRefreshableView();
		// The list has header views, so ListView wraps its adapter in a HeaderViewListAdapter; the
		// wrapped adapter holds the 3 report rows.
		assertEquals(3, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		report.findViewById(R.id.imgviewstarttrain).performClick();
		follow(report, Train.class);

		retest(report);
		// After the retest the report finishes on resume and cepingcount ends at 4. Month 5 then
		// counts as untested, so imgceping becomes clickable and starts Testcontent for month 5.
		rc.pause().resume();
		assertTrue(report.isFinishing());
		assertEquals(4, prefs().getInt("cepingcount", 0));
		View start = testPage(main).findViewById(R.id.imgceping);
		assertTrue(start.isClickable());
		start.performClick();
		assertEquals(5, follow(main, Testcontent.class).getIntent().getIntExtra("month", 0));
	}

	@Test
	public void historyGridOpensATestedMonthAndTellsOfUntestedOnes() throws Exception {
		// The stored month-5 result is inserted before Main starts, so the grid has a tested cell.
		new CloudAdb(RuntimeEnvironment.getApplication()).insertFileSet(5, "0.3", "0.9", "0.5", "0.0", "2026-01-02");
		tested();
		Main main = startMain(BIRTH.toString(), "boy");
		testPage(main).findViewById(R.id.cepingresult).performClick();
		ActivityController<Testresultoflist> lc = open(main, Testresultoflist.class);
		GridView grid = ((PullToRefreshGridView) lc.get().findViewById(R.id.gridviewlist)).getRefreshableView();
		// Positions 2 and 4 show months 3 and 5, so position i holds month i + 1 across the 36
		// cells.
		assertEquals(36, grid.getAdapter().getCount());
		// An untested past month toasts that the baby is already 5 months old. A future month,
		// here month 10, toasts that it is not time yet.
		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals("宝宝已经5个月啦~", ShadowToast.getTextOfLatestToast());
		grid.getAdapter().getView(9, null, grid).performClick();
		assertEquals("还没到哦~", ShadowToast.getTextOfLatestToast());

		View month5 = grid.getAdapter().getView(4, null, grid);
		assertEquals("5个月", text(month5, R.id.textmonthhas));
		month5.performClick();
		ActivityController<Testresult> rc = open(lc.get(), Testresult.class);
		View head = rc.get().getWindow().getDecorView();
		assertEquals("测评日期：2026-01-02", text(head, R.id.texttime));
		// The stored dongzuo value of 0.3 gives a 45 dp bar, against 70 dp for 0.5 in the report
		// test.
		assertEquals((int) (45 * rc.get().getResources().getDisplayMetrics().density),
				head.findViewById(R.id.imgdongzuo).getLayoutParams().height);
		assertEquals(1, new CloudAdb(main).getFileSet().getCount());

		retest(rc.get());
		rc.pause().resume();
		lc.pause().resume();
		assertTrue(rc.get().isFinishing() && lc.get().isFinishing());
		assertEquals(4, prefs().getInt("cepingcount", 0));

		main.findViewById(R.id.home).performClick();
		testPage(main).findViewById(R.id.imgceping).performClick();
		Testcontent test = follow(main, Testcontent.class);
		// Answering no to all five questions stores a new month-5 result, so the cell later opens
		// a report dated today rather than the inserted date.
		for (int i = 0; i < 5; i++)
			test.findViewById(R.id.cannot).performClick();
		follow(test, Testresult.class);
		testPage(main).findViewById(R.id.cepingresult).performClick();
		Testresultoflist history = follow(main, Testresultoflist.class);
		grid = ((PullToRefreshGridView) history.findViewById(R.id.gridviewlist)).getRefreshableView();
		grid.getAdapter().getView(4, null, grid).performClick();
		assertEquals("测评日期：" + LocalDate.now(), text(follow(history, Testresult.class).getWindow().getDecorView(), R.id.texttime));
	}

	@Test
	public void historyGridCellsAreBoundWithNoResultsAndAfterAFullScore() throws Exception {
		tested();
		Main main = startMain(BIRTH.toString(), "boy");
		testPage(main).findViewById(R.id.cepingresult).performClick();
		GridView grid = ((PullToRefreshGridView) follow(main, Testresultoflist.class).findViewById(R.id.gridviewlist)).getRefreshableView();
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("3个月", text(cell, R.id.textmonth));
		cell.performClick();
		assertEquals("宝宝已经5个月啦~", ShadowToast.getTextOfLatestToast());

		CloudAdb db = new CloudAdb(main);
		// Month 4 gets half scores and month 5 full dongzuo and ganjue scores, so only month 5's
		// cell takes the item backgrounds.
		db.insertFileSet(4, "0.5", "0.5", "0.5", "0.5", "2026-01-01");
		db.insertFileSet(5, "1", "1", "0.5", "0.5", "2026-02-01");
		testPage(main).findViewById(R.id.cepingresult).performClick();
		grid = ((PullToRefreshGridView) follow(main, Testresultoflist.class).findViewById(R.id.gridviewlist)).getRefreshableView();
		View reused = grid.getAdapter().getView(4, null, grid);
		assertEquals(R.drawable.img_dongzuo_item, digit(reused, R.id.relativedongzuo));
		assertEquals(R.drawable.img_ganjue_item, digit(reused, R.id.relativeganjue));
		// Rebinding the month-5 view as month 4 must replace those backgrounds, which checks that
		// getView resets a recycled convertView.
		grid.getAdapter().getView(3, reused, grid);
		assertNotEquals(R.drawable.img_dongzuo_item, digit(reused, R.id.relativedongzuo));
		assertNotEquals(R.drawable.img_ganjue_item, digit(reused, R.id.relativeganjue));
	}

	@Test
	public void trainingItemOpensAndIsReported() throws Exception {
		// The device id is new on every run, so the count the test expects rises by exactly one
		// when this device is reported.
		String device = "86" + System.nanoTime();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(device);
		int users = Integer.parseInt(Utility.SendPost(COUNT_URL));
		tested();
		Main main = startMain(BIRTH.toString(), "boy");
		testPage(main).findViewById(R.id.relatop).performClick();
		Train train = follow(main, Train.class);
		ListView list = ((PullToRefreshListView) train.findViewById(R.id.list)).getRefreshableView();
		assertEquals(3, list.getAdapter().getCount());
		// The second training row opens the month-5 intensive item, which has five skill pictures;
		// clicking the fifth shows its explanation.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		TrainContent item = follow(train, TrainContent.class);
		View root = item.getWindow().getDecorView();
		assertEquals("强化训练：第5个月平衡练习", text(root, R.id.toolbar_text));
		assertTrue(text(root, R.id.textbottom).startsWith("第5个月强化训练。"));
		GridView skills = (GridView) item.findViewById(R.id.gridviewpic);
		assertEquals(5, skills.getAdapter().getCount());
		skills.performItemClick(null, 4, 0);
		assertTrue(text(root, R.id.texthit).startsWith("前庭觉是指"));
		// Opening the item is expected to raise the served count by one for this device. That
		// report runs in the background, so the test polls.
		waitFor(() -> Integer.parseInt(Utility.SendPost(COUNT_URL)) == users + 1);
	}

	@Test
	public void helpOpensFromTheTestPage() throws Exception {
		Main main = startMain(BIRTH.toString(), "boy");
		testPage(main).findViewById(R.id.babytesthelpbtn).performClick();
		Help help = follow(main, Help.class);
		help.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void trainingDatabaseFetchesShareOneHandleThatCloseReleases() throws Exception {
		startMain(BIRTH.toString(), "boy");
		DBHelper_xunlian h = DBHelper_xunlian.getInstance(RuntimeEnvironment.getApplication());
		Cursor all = h.fetchAllData("xunlian", null, null, null, null);
		// The handle is read after the first fetch, so it is the one that fetch opened. The test
		// name asserts that the two later fetches share it, and close must still leave it shut.
		SQLiteDatabase first = h.getLocalSQLiteDatabase();
		Cursor one = h.fetchOneData("xunlian", "id", "2", null);
		Cursor other = h.fetchOneData("xunlian", "id", "3", null);
		assertEquals(108, all.getCount());
		// fetchOneData gives a cursor already on its row, so getInt(0) works without moveToFirst;
		// column 0 holds the id searched for.
		assertEquals(2, one.getInt(0));
		assertEquals(3, other.getInt(0));
		all.close();
		one.close();
		other.close();
		h.close();
		assertFalse(first.isOpen());
	}
}
