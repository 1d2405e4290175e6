/*
 * Exercises the story screens: album lists, playback through PlayMusicServer, downloads, favourite
 * lists and the downloaded-story list. Media URLs under FILES get fixed durations before each test
 * so the player can report times, and the player is stopped after each. Helpers open activities
 * with string extras and lay a list out so its rows exist as children. They also fake a long press
 * with touch events and looper time, confirm the latest dialog, and start the play service from
 * the intent an activity sent. Several cases seed StoryAdb or Musicdb directly and read them back
 * through fresh helpers.
 */
package com.ci123.baby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.act.CiAddStory;
import com.ci123.baby.act.CiAddStorylist;
import com.ci123.baby.act.Main;
import com.ci123.baby.act.MyStoryList;
import com.ci123.baby.act.MyStoryListAll;
import com.ci123.baby.act.StoryList;
import com.ci123.baby.act.StoryListinner;
import com.ci123.baby.act.StoryPlay;
import com.ci123.baby.tool.Musicdb;
import com.ci123.baby.slidingmenu.view.MyListViewStoryAdapter;
import com.ci123.baby.tool.StoryAdb;
import com.stay.pull.lib.PullToRefreshListView;
import com.welvonix.music.server.PlayMusicServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class StoryTest extends AppTest {
	/**
	 * Base URL for every story, song and cover here; played and downloaded URLs are checked
	 * against it.
	 */
	static final String FILES = "http://www.babyapp.example/files/";

	@Before
	public void setUp() {
		// Media info is registered for each test; the 3000 and 5000 ms durations are what the
		// checks below read as 00:03 and 00:05.
		media();
	}

	static void media() {
		for (String[] m : new String[][] { { "story1.mp3", "3000" }, { "story2.mp3", "5000" }, { "song1.mp3", "2000" } })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + m[0]), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(m[1]), 0));
	}

	@After
	public void stopPlayer() {
		// PlayMusicServer.stop is static, so it is called after every test whether or not a case
		// started the player.
		PlayMusicServer.stop();
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	static View row(ListView lv, int i) {
		// A list has no child rows until measured and laid out, and 2000 px leaves room for every
		// row used here. getChildAt counts visible children, so i matches the adapter position
		// only while the list is at the top, and a missing row gives null.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(i);
	}

	static File mp3Dir() {
		File d = new File(Environment.getExternalStorageDirectory(), "ci123/baby/mp3");
		d.mkdirs();
		return d;
	}

	static void longPress(ListView lv, int i) {
		View r = row(lv, i);
		// Ten pixels inside the row's top left, so the touch lands on that row.
		float x = r.getLeft() + 10, y = r.getTop() + 10;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving looper time past the tap and long-press timeouts lets the list's long-press check
		// fire while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static StoryListinner album(String id) throws Exception {
		StoryListinner a = Robolectric.buildActivity(StoryListinner.class,
				new Intent(RuntimeEnvironment.getApplication(), StoryListinner.class).putExtra("id", id)).setup().get();
		final ListView lv = list(a);
		// Returns only once the list has an adapter, so callers can count and lay out rows.
		waitFor(() -> lv.getAdapter() != null);
		return a;
	}

	static PlayMusicServer service(Activity a) throws Exception {
		final Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedService()) != null);
		// Builds the service from the exact intent the activity sent, then runs onCreate and
		// onStartCommand with start id 1.
		return Robolectric.buildService(PlayMusicServer.class, i[0]).create().startCommand(0, 1).get();
	}

	/**
	 * Extras are key, value pairs in order; an odd count makes extras[k + 1] throw.
	 */
	static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static int rows(Cursor c) {
		// Counts and then closes the cursor, so a query can be checked in one call.
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void storySectionsAreRefusedByThePackageCheck() throws Exception {
		Main main = startMain("2025-06-01", "boy");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the guide9 tile toasts and opens nothing; the saved network is
		// then put back.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.guide9).performClick();
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(net);
		main.findViewById(R.id.guide9).performClick();
		// fail throws an AssertionError, which the RuntimeException catch lets through, so the
		// test fails if StoryList opens. The exception must come from the package check, seen by
		// PackageVerifier in its stack.
		try {
			follow(main, StoryList.class);
			fail("StoryList opened");
		} catch (RuntimeException e) {
			assertTrue(java.util.Arrays.toString(e.getStackTrace()).contains("PackageVerifier"));
		}
	}

	@Test
	public void albumListsItsStoriesAndPlaysOne() throws Exception {
		StoryListinner inner = album("1");
		Cursor lookup = ReflectionHelpers.getField(inner, "sql");
		// The cursor kept in the album's sql field must be closed after loading, or never set.
		assertTrue(lookup == null || lookup.isClosed());
		ListView lv = list(inner);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("小兔乖乖", text(inner, R.id.toolbar_text));
		View r = row(lv, 1);
		assertEquals("小兔子开门", ((TextView) r.findViewById(R.id.title)).getText().toString());
		assertEquals("00:05", ((TextView) r.findViewById(R.id.time)).getText().toString());
		assertEquals("下载", ((TextView) r.findViewById(R.id.textdownloadmp3)).getText().toString());
		r.findViewById(R.id.relaplaystory).performClick();
		StoryPlay play = follow(inner, StoryPlay.class);
		service(play);
		// The total time matches the 5000 ms registered for story2.mp3.
		waitFor(() -> text(play, R.id.all_time).equals("00:05"));
		assertEquals("小兔子开门", text(play, R.id.toolbar_text));
		// Config is the app's class in this package; its static list holds all three album stories
		// for the player.
		assertEquals(3, Config.list.size());
	}

	@Test
	public void downloadOnWifiMarksTheRowAndListsTheStory() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The case runs on Wi-Fi; the request below is checked to allow only Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StoryListinner inner = album("1");
		row(list(inner), 0).findViewById(R.id.reladownloadmp3).performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request req = shadowOf(dm).getRequest(0);
		File target = new File(mp3Dir(), "小兔乖乖.mp3");
		assertEquals(FILES + "story1.mp3", shadowOf(req).getUri().toString());
		assertEquals(target.getAbsolutePath(), shadowOf(req).getDestination().getPath());
		assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(req).getAllowedNetworkTypes());
		// While the request is queued, the download overlay shows and the row still reads as not
		// downloaded.
		assertEquals(View.VISIBLE, inner.findViewById(R.id.download_top_background).getVisibility());
		assertEquals("下载", text(StoryListinner.storyAdapter.getView(0, null, list(inner)), R.id.textdownloadmp3));
		// Puts the bytes at the request's destination, as a finished download would, before the
		// completion broadcast.
		try (InputStream in = new URL(FILES + "story1.mp3").openStream()) {
			Files.copy(in, target.toPath());
		}
		shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The broadcast carries id 0 for the one request made.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		waitFor(() -> inner.findViewById(R.id.download_top_background).getVisibility() == View.GONE);
		View r = row(list(inner), 0);
		assertEquals("已下载", ((TextView) r.findViewById(R.id.textdownloadmp3)).getText().toString());
		assertFalse(r.findViewById(R.id.reladownloadmp3).isEnabled());
		// A freshly opened album shows the row as downloaded too, so the state outlives the
		// activity.
		assertEquals("已下载", ((TextView) row(list(album("1")), 0).findViewById(R.id.textdownloadmp3)).getText().toString());
		// No receiver for download completion is left registered once the download has finished.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
	}

	@Test
	public void aFailedDownloadLeavesTheStoryToDownload() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StoryListinner inner = album("1");
		// Row 1 this time; the failed status sent with the broadcast must not mark it.
		row(list(inner), 1).findViewById(R.id.reladownloadmp3).performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		waitFor(() -> inner.findViewById(R.id.download_top_background).getVisibility() == View.GONE);
		View r = row(list(inner), 1);
		assertEquals("下载", text(r, R.id.textdownloadmp3));
		assertTrue(r.findViewById(R.id.reladownloadmp3).isEnabled());
		// A fresh album agrees, so no downloaded mark was stored.
		assertEquals("下载", text(row(list(album("1")), 1), R.id.textdownloadmp3));
		// With http.proxyPort set to 1, a new album must still end with its progress bar hidden.
		System.setProperty("http.proxyPort", "1");
		StoryListinner offline = Robolectric.buildActivity(StoryListinner.class,
				new Intent(app, StoryListinner.class).putExtra("id", "1")).setup().get();
		waitFor(() -> offline.findViewById(R.id.progressBar).getVisibility() == View.GONE);
	}

	@Test
	public void sectionsOfStoriesBindEveryRowOfTheirOwn() {
		ArrayList<HashMap<String, String>> three = stories("1", 3), four = stories("2", 4), none = stories("", 0);
		// Only the first two lists hold stories; the other four are the same empty list.
		MyListViewStoryAdapter a = new MyListViewStoryAdapter(0, 1, 0, 0, 0, 0, three, four, none, none, none, none,
				RuntimeEnvironment.getApplication(), null);
		assertEquals(3, a.getCount());
		// A view built for position 2 is passed back as convertView for position 0, so the row
		// must rebind every field and keep nothing position 2 set. Ids 11 and 13 come from
		// stories("1", 3).
		View r = a.getView(0, a.getView(2, null, null), null);
		assertEquals("11", text(r, R.id.textviewid1));
		assertEquals("13", text(r, R.id.textviewid3));
		assertEquals(View.VISIBLE, r.findViewById(R.id.img3).getVisibility());
	}

	/**
	 * Ids are the section text followed by 1..n, e.g. section "1" with n 3 gives 11, 12 and 13; n
	 * 0 gives an empty list.
	 */
	static ArrayList<HashMap<String, String>> stories(String section, int n) {
		ArrayList<HashMap<String, String>> l = new ArrayList<HashMap<String, String>>();
		for (int i = 1; i <= n; i++) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("id", section + i);
			m.put("big_pic_url", FILES + "cover" + i + ".jpg");
			l.add(m);
		}
		return l;
	}

	@Test
	public void favouriteGoesToANewListThenToAChosenOne() throws Exception {
		StoryListinner inner = album("1");
		row(list(inner), 0).findViewById(R.id.relaaddmp3).performClick();
		// With no list yet, the add button goes straight to creating one.
		CiAddStory add = follow(inner, CiAddStory.class);
		((EditText) add.findViewById(R.id.tv2)).setText("睡前");
		add.findViewById(R.id.sureadd).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		row(list(inner), 1).findViewById(R.id.relaaddmp3).performClick();
		// Once a list exists, the same button opens the chooser instead.
		CiAddStorylist pick = follow(inner, CiAddStorylist.class);
		ListView lv = (ListView) pick.findViewById(R.id.list);
		// Position 0 is the new-list entry, as the last step shows; position 1 is the list just
		// made.
		assertEquals(2, lv.getAdapter().getCount());
		View first = row(lv, 1);
		assertEquals("睡前", ((TextView) first.findViewById(R.id.textname)).getText().toString());
		lv.performItemClick(first, 1, 1);
		assertTrue(pick.isFinishing());
		Cursor c = new StoryAdb(pick).getFileSet("睡前");
		// The list now holds both favourites; the last is story2 with its album name.
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals("小兔子开门", c.getString(c.getColumnIndex("STORYNAME")));
		assertEquals("小兔乖乖", c.getString(c.getColumnIndex("STORYNAMEALL")));
		assertEquals(FILES + "story2.mp3", c.getString(c.getColumnIndex("STORYMP")));
		c.close();
		row(list(inner), 2).findViewById(R.id.relaaddmp3).performClick();
		pick = follow(inner, CiAddStorylist.class);
		lv = (ListView) pick.findViewById(R.id.list);
		// Choosing the new-list entry passes the story name on to CiAddStory.
		lv.performItemClick(row(lv, 0), 0, 0);
		CiAddStory another = follow(pick, CiAddStory.class);
		assertEquals("兔妈妈回来了", another.getIntent().getStringExtra("storyname"));
	}

	@Test
	public void hubFromSettingsCreatesOpensAndDeletesLists() throws Exception {
		Main main = startMain("2025-06-01", "boy");
		main.findViewById(R.id.set).performClick();
		main.findViewById(R.id.mystory).performClick();
		Intent toHub = shadowOf(main).getNextStartedActivity();
		assertEquals(MyStoryListAll.class.getName(), toHub.getComponent().getClassName());
		// The hub is built from the intent Main sent, so it gets the same extras.
		ActivityController<MyStoryListAll> c = Robolectric.buildActivity(MyStoryListAll.class, toHub).setup();
		MyStoryListAll hub = c.get();
		// No list exists yet, so the list view is hidden.
		assertEquals(View.GONE, hub.findViewById(R.id.list).getVisibility());
		hub.findViewById(R.id.myaddstory).performClick();
		CiAddStory add = follow(hub, CiAddStory.class);
		add.findViewById(R.id.sureadd).performClick();
		// An empty name is refused with a toast and the screen stays open.
		assertEquals("请输入列表名", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.tv2)).setText("午睡");
		// Reset so the next check sees only toasts from the second click.
		ShadowToast.reset();
		add.findViewById(R.id.sureadd).performClick();
		assertTrue(add.isFinishing());
		assertNull(ShadowToast.getLatestToast());
		// Pausing and resuming the hub makes it show the list just created.
		c.pause().resume();
		ListView lv = (ListView) hub.findViewById(R.id.list);
		assertEquals(View.VISIBLE, lv.getVisibility());
		View r = row(lv, 1);
		Object lists = MyStoryListAll.mylistviewstorylistAdapteradapter;
		// After binding, the adapter has closed its cursor and its database.
		assertTrue(ReflectionHelpers.<Cursor>getField(lists, "sql").isClosed());
		assertFalse(ReflectionHelpers.<StoryAdb>getField(lists, "adb").getDatabase().isOpen());
		assertEquals("午睡", ((TextView) r.findViewById(R.id.textname)).getText().toString());
		r.performClick();
		MyStoryList one = follow(hub, MyStoryList.class);
		assertEquals("亲,您还没有添加收藏哦~", text(one, R.id.notice));
		row(lv, 0).performClick();
		// Position 0 is the downloaded-stories entry, ahead of the user lists.
		assertEquals("已下载故事", text(follow(hub, MyStoryList.class), R.id.toolbar_text));
		longPress(lv, 1);
		// A long press must not also open the list.
		assertNull(shadowOf(hub).getNextStartedActivity());
		confirm();
		assertEquals(0, rows(new StoryAdb(hub).getFileSetStorylist()));
	}

	@Test
	public void downloadedStoriesPlayTheLocalFileAndDelete() throws Exception {
		Musicdb db = new Musicdb(RuntimeEnvironment.getApplication());
		db.insertFileSet("00:03", FILES + "cover1.jpg", "小兔乖乖", "小兔乖乖");
		db.insertFileSet("00:05", FILES + "cover2.jpg", "小兔子开门", "小兔乖乖");
		db.close();
		File f = new File(mp3Dir(), "小兔子开门.mp3");
		// One byte is enough: the file only has to exist and be removed, and its play length comes
		// from the media info registered on its path.
		Files.write(f.toPath(), new byte[] { 1 });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MyStoryList mine = open(MyStoryList.class, "flag", "downloadstory");
		ListView lv = list(mine);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(row(lv, 1), 1, 1);
		StoryPlay play = follow(mine, StoryPlay.class);
		service(play);
		waitFor(() -> text(play, R.id.all_time).equals("00:05"));
		// The play list points at the local path, not the remote URL.
		assertEquals(f.getAbsolutePath(), Config.list.get(1).get("mp3"));
		longPress(lv, 1);
		assertNull(shadowOf(mine).getNextStartedActivity());
		confirm();
		// Deleting removes the file, the row and the Musicdb record.
		assertFalse(f.exists());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(0, rows(new Musicdb(mine).getMallurl("小兔子开门")));
	}

	@Test
	public void favouriteListSkipsEmptyRowsPlaysAndRemoves() throws Exception {
		StoryAdb db = new StoryAdb(RuntimeEnvironment.getApplication());
		// A row with every field empty must not appear in the list.
		db.insertFileSet("睡前", "", "", "", "", "");
		db.insertFileSet("睡前", "拔萝卜", "00:03", FILES + "cover2.jpg", "三只小猪", FILES + "story1.mp3");
		db.insertFileSet("睡前", "小蝌蚪找妈妈", "00:05", FILES + "cover3.jpg", "小红帽", FILES + "story2.mp3");
		db.insertFileSet("午后", "拔萝卜", "00:03", FILES + "cover2.jpg", "三只小猪", FILES + "story1.mp3");
		db.close();
		MyStoryList mine = open(MyStoryList.class, "flag", "list", "storylistname", "睡前");
		assertEquals("已收藏故事", text(mine, R.id.toolbar_text));
		ListView lv = list(mine);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(row(lv, 0), 0, 0);
		StoryPlay play = follow(mine, StoryPlay.class);
		service(play);
		// 00:03 is the 3000 ms registered for story1.mp3.
		waitFor(() -> text(play, R.id.all_time).equals("00:03"));
		assertEquals("拔萝卜", text(play, R.id.toolbar_text));
		longPress(lv, 0);
		assertNull(shadowOf(mine).getNextStartedActivity());
		confirm();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("小蝌蚪找妈妈", ((TextView) row(lv, 0).findViewById(R.id.title)).getText().toString());
		// Removing the story from one list leaves the same story in the other list.
		assertEquals(1, rows(new StoryAdb(mine).getFileSet("午后")));
	}
}
