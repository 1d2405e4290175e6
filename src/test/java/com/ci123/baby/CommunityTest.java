/*
 * Drives the community screens end to end against the BackendServer. Helpers create visitors,
 * posts and replies directly over HTTP. The tests then open Main, PostList, PostDetail, PostAdd,
 * CiBabyinfoCom and CiMuminfo and check lists, toasts and saved preferences. Every request goes
 * through the proxy that setUpDevice sets, so pointing http.proxyPort at 1 keeps the server out of
 * reach until the port is put back. Lists are read through the adapter beneath any header wrapper,
 * and waitFor pumps the main looper until the background loads have landed.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.act.CiBabyinfoCom;
import com.ci123.baby.act.CiMuminfo;
import com.ci123.baby.act.Main;
import com.ci123.baby.act.PostAdd;
import com.ci123.baby.act.PostDetail;
import com.ci123.baby.act.PostList;
import com.stay.pull.lib.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends AppTest {
	/**
	 * Base address of the user endpoints used by visitor and by the first test's account check.
	 */
	static final String API = "http://www.community.example/ios/api/";

	/** Sends a form (multipart with a pic0 part when png is given) to the stand-in; returns the JSON answer. */
	static JSONObject call(String url, byte[] png, String... kv) throws Exception {
		// With doOutput set, every call is sent as a POST, even when kv is empty and png is null.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (png == null) {
			// kv alternates key and value, so an odd count throws on the missing value. Values are
			// URL-encoded and joined with &, while keys go out as given; for example the pairs a,
			// b, c, d give a=b&c=d.
			for (int i = 0; i < kv.length; i += 2)
				body.write(((i == 0 ? "" : "&") + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8")).getBytes(StandardCharsets.UTF_8));
		} else {
			// This branch builds a multipart body with the fixed boundary BB. There is one text
			// part per pair with the value sent raw, then the picture as part pic0 named p.png,
			// with no content type of its own.
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=BB");
			for (int i = 0; i < kv.length; i += 2)
				body.write(("--BB\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			body.write("--BB\r\nContent-Disposition: form-data; name=\"pic0\"; filename=\"p.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			body.write(png);
			// The closing delimiter adds -- after the boundary, which ends the body.
			body.write("\r\n--BB--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		try (InputStream in = c.getInputStream()) {
			// The answer must be a JSON object; anything else makes the constructor throw.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A forum visitor as J30 makes one: {visitor id, forum user id}. */
	static int[] visitor(String mobile, String nickname) throws Exception {
		// First a visitor account is made, and its uid is the visitor id. That id is then
		// exchanged for the forum's own user id, read from data.user_id.
		int vid = call("http://baby.service.example/yunqi/connect/oauth/visit_login_iy.php", null, "mobile_id", mobile,
				"birthday", "2025-06-01", "nickname", nickname).getInt("uid");
		return new int[] { vid, call(API + "iy_user_start.php", null, "o_user_id", "" + vid).getJSONObject("data").getInt("user_id") };
	}

	/** This device logged in as J30 leaves it, under its own device id. */
	static int[] guest(String imei) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Replaces the device id set in setUpDevice. The visitor's mobile id below is built from
		// the same digits with ay in front.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		// Saves the profile, whose username matches the nickname given to the visitor.
		saveProfile("2025-06-01", "girl");
		int[] v = visitor("ay" + imei, "小明");
		// With uid and uid_start saved, the app's screens act as this visitor. The reply test
		// shows a send failing before this step and succeeding after it.
		prefs().edit().putString("uid", "" + v[0]).putString("uid_start", "" + v[1]).commit();
		return v;
	}

	static int newPost(int vid, int qid, String title, byte[] png) throws Exception {
		// Posts into group qid of site 2 with a body derived from the title, so tests can check
		// both; with png the request is multipart. The result is data.id, the new post's id.
		return call("http://www.app.example/ios/api/iy_post_one.php", png, "o_user_id", "" + vid, "site", "2", "title", title,
				"content", title + "的正文内容", "qid", "" + qid).getJSONObject("data").getInt("id");
	}

	static void reply(int vid, int post, String content) throws Exception {
		// This always sends to_reply_id 0. Quoting another reply is driven through PostDetail
		// instead.
		call("http://www.babyposts.example/ios/api/iy_reply_add.php", null, "o_user_id", "" + vid, "post_id", "" + post,
				"content", content, "site", "2", "to_reply_id", "0");
	}

	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is encoded with desktop ImageIO and every pixel is black; the tests check only
		// its dimensions.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	static Adapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter. Unwrapping it makes counts and
		// positions refer to data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(ListView list) {
		// This is -1 while no adapter has been set, so a wait for 0 needs a load that finished
		// with an empty list.
		return list.getAdapter() == null ? -1 : rows(list).getCount();
	}

	static View row(ListView list, int i) {
		// Builds a fresh view for position i with no convertView. Off-screen rows can then be
		// read, and the result does not depend on scrolling.
		return rows(list).getView(i, null, list);
	}

	static Main openCommunity() throws Exception {
		Main main = startMain("2025-06-01", "girl");
		// The community content is shown inside Main itself, so the tests keep reading its views
		// from main.
		main.findViewById(R.id.community).performClick();
		return main;
	}

	static <T extends Activity> T open(Class<T> c, String key, int value) {
		// Builds the activity from an explicit intent with a single int extra and fully sets it
		// up.
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, value)).setup().get();
	}

	@Test
	public void communityLogsInAsGuestAndListsTheGroups() throws Exception {
		Main main = openCommunity();
		// Entering the community logs in as a guest; the saved uid_start shows that this has
		// finished.
		waitFor(() -> !prefs().getString("uid_start", "").isEmpty());
		// The server maps the saved uid to the same forum id and took the profile's username as
		// the nickname.
		JSONObject me = call(API + "iy_user_start.php", null, "o_user_id", prefs().getString("uid", "0")).getJSONObject("data");
		assertEquals(prefs().getString("uid_start", ""), me.getString("user_id"));
		assertEquals("小明", me.getString("nickname"));
		ListView groups = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		// The server returns three groups, and the row at index 1 opens PostList with gid 2 and
		// its title in the toolbar.
		waitFor(() -> count(groups) == 3);
		assertEquals("辅食交流", text(row(groups, 1), R.id.re_02_01));
		groups.performItemClick(row(groups, 1), 1, 1);
		PostList list = follow(main, PostList.class);
		assertEquals(2, list.getIntent().getExtras().getInt("gid"));
		assertEquals("辅食交流", text(list, R.id.toolbar_text));
		// Main's right toolbar button leads to CiBabyinfoCom.
		main.findViewById(R.id.toolbar_right).performClick();
		follow(main, CiBabyinfoCom.class);
	}

	@Test
	public void offlineCommunityShowsTheBannerAndRetries() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network and no route to the server, the toast comes at once, the list
		// stays empty and the retry banner shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		System.setProperty("http.proxyPort", "1");
		Main main = openCommunity();
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		View banner = main.findViewById(R.id.rela), spinner = main.findViewById(R.id.progressBar);
		ListView groups = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		waitFor(() -> spinner.getVisibility() == View.GONE);
		// The count is 0 rather than -1 because an adapter was set, with no rows.
		assertEquals(0, count(groups));
		assertEquals(View.VISIBLE, banner.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		System.setProperty("http.proxyPort", "" + server.port());
		// The click hides the banner synchronously and loads again, now with the network and
		// server back.
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());
		waitFor(() -> count(groups) == 3 && spinner.getVisibility() == View.GONE);
		// The groups load on retry while uid still reads the default 0, so no guest login was
		// saved in this run.
		assertEquals("0", prefs().getString("uid", "0"));
	}

	@Test
	public void groupPostsPageOnAndRefresh() throws Exception {
		int[] author = visitor("ay-author-32", "豆豆妈");
		// 22 posts in group 3 make one full page of 20 plus 2 more.
		for (int i = 1; i <= 22; i++)
			newPost(author[0], 3, "早教心得第" + i + "篇", null);
		// PostList is built directly from its gid and gtitle extras, without Main.
		PostList list = Robolectric.buildActivity(PostList.class, new Intent().putExtra("gid", 3).putExtra("gtitle", "早教乐园")).setup().get();
		ListView posts = list.findViewById(R.id.bbspostlist);
		waitFor(() -> count(posts) == 20);
		// Posts are listed newest first, so post 22 tops the first page.
		assertEquals("早教心得第22篇", text(row(posts, 0), R.id.bbspostlisttitle));
		assertEquals("豆豆妈", text(row(posts, 0), R.id.bbspostlistnickname));
		TextView more = list.findViewById(R.id.loadingbutton);
		System.setProperty("http.proxyPort", "1");
		more.performClick();
		// A failed page load puts the load-more label back, so the button can be pressed again.
		waitFor(() -> more.getText().toString().equals("点击加载更多"));
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		System.setProperty("http.proxyPort", "" + server.port());
		more.performClick();
		// The second page adds the last 2 posts, so 20 + 2 = 22, ending with the oldest.
		waitFor(() -> count(posts) == 22);
		assertEquals("早教心得第1篇", text(row(posts, 21), R.id.bbspostlisttitle));
		assertEquals("点击加载更多", more.getText().toString());
		int fresh = newPost(author[0], 3, "早教心得新一篇", null);
		// A refresh reloads only the first page: with 23 posts the list drops back to 20, headed
		// by the new one. idleFor runs the main looper 1.5 s ahead so the delayed work up to then,
		// including the completion toast, takes place.
		list.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
		waitFor(() -> count(posts) == 20 && text(row(posts, 0), R.id.bbspostlisttitle).equals("早教心得新一篇"));
		row(posts, 0).performClick();
		// PostList starts PostDetail for a result and passes the post id as the id extra.
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(PostDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(fresh, detail.getIntExtra("id", 0));
	}

	@Test
	public void groupAndPostWithoutTheServerStopTheirSpinner() throws Exception {
		// With the server unreachable from the start, each screen must still hide its progress bar
		// and show the network toast.
		System.setProperty("http.proxyPort", "1");
		PostList list = Robolectric.buildActivity(PostList.class, new Intent().putExtra("gid", 3).putExtra("gtitle", "早教乐园")).setup().get();
		waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		// Clears the first toast, so the second assertion can only pass on PostDetail's own toast.
		ShadowToast.reset();
		PostDetail detail = open(PostDetail.class, "id", 1);
		waitFor(() -> detail.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postShowsItsTextImageAndReplyPages() throws Exception {
		int[] author = visitor("ay-author-33", "豆豆妈"), other = visitor("ay-other-33", "果果妈");
		// A group 1 post with a 400×300 picture gets 1 reply by its author and 9 by another user,
		// 10 in all.
		int id = newPost(author[0], 1, "宝宝湿疹怎么办", png(400, 300));
		reply(author[0], id, "楼主自己先顶一下");
		for (int i = 1; i <= 9; i++)
			reply(other[0], id, "回复第" + i + "条");
		PostDetail detail = open(PostDetail.class, "id", id);
		ListView list = detail.findViewById(R.id.postdetailcomment);
		// 8 of the 10 replies arrive first, newest on top.
		waitFor(() -> count(list) == 8);
		// The post's title, content and reply count are in a header of the replies list, so they
		// are found through the list.
		assertEquals("宝宝湿疹怎么办", text(list, R.id.postdetailtitle));
		assertEquals("宝宝湿疹怎么办的正文内容", text(list, R.id.postdetailcontent));
		assertEquals("回复(10)", text(list, R.id.postdetailcommentnum));
		GridView grid = list.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
		// The picture spans 90% of the screen width and keeps its aspect. For example, on a
		// 480-pixel screen the height is 432 × 300 / 400 = 324.
		assertEquals((int) (Config.ScreenWidth * 0.9 * 300 / 400), cell.getLayoutParams().height);
		assertEquals("回复第9条", text(row(list, 0), R.id.postdetailcommentcontent));
		assertEquals("果果妈", text(row(list, 0), R.id.postdetailcommentnickname));
		// After moving to the last row and letting layout run for 100 ms, the test calls the idle
		// scroll callback by hand. That call is what loads the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		detail.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(list) == 10);
		// The author's own reply is the oldest and comes last, and its nickname carries the poster
		// prefix.
		assertEquals("(楼主)豆豆妈", text(row(list, 9), R.id.postdetailcommentnickname));
	}

	@Test
	public void replyAndQuoteAReply() throws Exception {
		int[] other = visitor("ay-other-34", "果果妈");
		int id = newPost(other[0], 1, "夜里总醒怎么办", null);
		reply(other[0], id, "我家也是这样");
		PostDetail detail = open(PostDetail.class, "id", id);
		ListView list = detail.findViewById(R.id.postdetailcomment);
		waitFor(() -> count(list) == 1);
		EditText input = detail.findViewById(R.id.bbs_commentcontent);
		// The text has only two characters once the spaces are left out, so the four-character
		// minimum refuses it even though the raw text is four long.
		input.setText(" 顶顶 ");
		detail.findViewById(R.id.bbs_sendcomment).performClick();
		assertEquals("评论内容不得少于4个字", ShadowToast.getTextOfLatestToast());
		input.setText("睡前少喝点奶");
		// No account has been saved in this test yet, so the send ends in the server-error toast.
		detail.findViewById(R.id.bbs_sendcomment).performClick();
		waitFor(() -> "服务器开了个小差~".equals(ShadowToast.getTextOfLatestToast()));
		guest("860000000000034");
		// Once guest has saved an account, the same text, still in the box, goes through.
		detail.findViewById(R.id.bbs_sendcomment).performClick();
		waitFor(() -> count(list) == 2);
		// A successful send empties the box, updates the header count and puts the new reply on
		// top under the guest's nickname.
		assertEquals("回帖成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("", input.getText().toString());
		assertEquals("回复(2)", text(list, R.id.postdetailcommentnum));
		assertEquals("睡前少喝点奶", text(row(list, 0), R.id.postdetailcommentcontent));
		assertEquals("小明", text(row(list, 0), R.id.postdetailcommentnickname));
		// Tapping the other user's reply, now at index 1 below the new one, sets up a quote shown
		// above the input.
		row(list, 1).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.postdetailcommentquoteuser).getVisibility());
		assertEquals("回复 果果妈", text(detail, R.id.postdetailcommentquoteusernickname));
		input.setText("同意，我家也试过");
		detail.findViewById(R.id.bbs_sendcomment).performClick();
		waitFor(() -> count(list) == 3);
		View quoted = row(list, 0);
		assertEquals(View.VISIBLE, quoted.findViewById(R.id.postdetailcommentquoteview).getVisibility());
		// The new reply shows the quoted nickname and text, joined by a full-width colon and a
		// line break. The quote bar closes after the send.
		assertEquals("果果妈：\n我家也是这样", text(quoted, R.id.postdetailcommentquote));
		assertEquals(View.GONE, detail.findViewById(R.id.postdetailcommentquoteuser).getVisibility());
	}

	@Test
	public void newPostWithAPictureHeadsItsGroup() throws Exception {
		guest("860000000000035");
		PostList group = Robolectric.buildActivity(PostList.class, new Intent().putExtra("gid", 2).putExtra("gtitle", "辅食交流")).setup().get();
		group.findViewById(R.id.toolbar_right).performClick();
		PostAdd add = follow(group, PostAdd.class);
		EditText title = add.findViewById(R.id.bbs_posttitle), body = add.findViewById(R.id.bbs_postcontent);
		// Titles must be 4 to 42 characters long: 2 is refused, 43 (four runs of ten plus three)
		// is refused and 6 passes. The content needs at least 8 characters, so 4 is refused.
		title.setText("辅食");
		add.findViewById(R.id.toolbar_right).performClick();
		assertEquals("题目不得少于4个字", ShadowToast.getTextOfLatestToast());
		title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
		add.findViewById(R.id.toolbar_right).performClick();
		assertEquals("题目不得多于42个字", ShadowToast.getTextOfLatestToast());
		title.setText("第一次吃米粉");
		body.setText("吃了两勺");
		add.findViewById(R.id.toolbar_right).performClick();
		assertEquals("内容不得少于8个字", ShadowToast.getTextOfLatestToast());
		body.setText("今天第一次吃米粉，吃了两勺，很开心");
		add.findViewById(R.id.bbs_addpic).performClick();
		// Item 0 picks from the gallery with ACTION_GET_CONTENT. The result hands back a file Uri
		// for an 800×600 PNG written to external storage.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(add.getExternalFilesDir(null), "rice.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(png(800, 600));
		}
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertNotNull(((ImageView) add.findViewById(R.id.bbs_addpic)).getDrawable());
		System.setProperty("http.proxyPort", "1");
		add.findViewById(R.id.toolbar_right).performClick();
		// A failed upload re-enables the send button, and the wait watches for exactly that.
		waitFor(() -> add.findViewById(R.id.toolbar_right).isEnabled());
		assertEquals("发帖失败！", ShadowToast.getTextOfLatestToast());
		System.setProperty("http.proxyPort", "" + server.port());
		add.findViewById(R.id.toolbar_right).performClick();
		PostDetail detail = follow(add, PostDetail.class);
		assertEquals("发帖成功！", ShadowToast.getTextOfLatestToast());
		// On success PostAdd finishes and opens the new post's detail screen.
		assertTrue(add.isFinishing());
		ListView list = detail.findViewById(R.id.postdetailcomment);
		waitFor(() -> text(list, R.id.postdetailtitle).equals("第一次吃米粉"));
		GridView grid = list.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		// 450/600 equals the photo's 600/800 aspect, and the height follows the same 90%-width
		// rule as above.
		assertEquals((int) (Config.ScreenWidth * 0.9 * 450 / 600), grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).getLayoutParams().height);
		// Refreshing the group that opened PostAdd puts the new post first.
		group.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ListView posts = group.findViewById(R.id.bbspostlist);
		waitFor(() -> count(posts) > 0 && text(row(posts, 0), R.id.bbspostlisttitle).equals("第一次吃米粉"));
	}

	/** The media store's scan that a camera request for a file asks for (the system's provider is not here): it keeps the file's address. */
	public static class MediaScan extends ContentProvider {
		/**
		 * Whatever method is called, the answer holds a file Uri made from the arg string, under
		 * EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * Returning true marks the provider ready; it keeps no state.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining operations do nothing: lookups and inserts return null, and deletes and
		 * updates report 0 rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
		// Registers MediaScan under the media store's authority, so calls to that authority reach
		// it.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		ActivityController<PostAdd> add = Robolectric.buildActivity(PostAdd.class, new Intent().putExtra("gid", 2)).setup();
		add.get().findViewById(R.id.bbs_addpic).performClick();
		// Item 1 is the camera. The test writes a PNG to the file named in EXTRA_OUTPUT, where a
		// camera would save its photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Uri photo = shadowOf(add.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			out.write(png(800, 600));
		}
		PostAdd again = add.recreate().get();
		// After recreation the result arrives with request code 1 and no data, so the picture must
		// be found from what survived the recreate.
		shadowOf(again).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) again.findViewById(R.id.bbs_addpic)).getDrawable());
	}

	@Test
	public void myPostsPageOnceWhileTheNextPageIsOnItsWay() throws Exception {
		// 9 posts against a page of 8: the first load shows 8, and one more page brings the ninth.
		int[] me = guest("860000000000039");
		for (int i = 1; i <= 9; i++)
			newPost(me[0], 1, "我的帖子第" + i + "篇", null);
		CiBabyinfoCom mine = Robolectric.buildActivity(CiBabyinfoCom.class).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.userinfopost)).getRefreshableView();
		waitFor(() -> count(list) == 8);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Sends two idle events in a row, the second while the next page is still loading; only
		// one page may be appended.
		mine.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		mine.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(list) == 9);
		// Waits past any late second load and drains the looper, then checks that no duplicate
		// arrived.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, count(list));
		assertEquals("我的帖子第1篇", text(row(list, 8), R.id.bbspostlisttitle));
	}

	@Test
	public void myPostsMyRepliesAndDeletingAPost() throws Exception {
		int[] me = guest("860000000000036"), other = visitor("ay-other-36", "果果妈");
		// Makes one post in group 1 and a newer one in group 2, then adds a reply by this user to
		// another user's post.
		int older = newPost(me[0], 1, "我的第一帖", null), newer = newPost(me[0], 2, "我的第二帖", null);
		int theirs = newPost(other[0], 1, "别人的帖子", null);
		reply(me[0], theirs, "路过支持一下");
		CiBabyinfoCom mine = Robolectric.buildActivity(CiBabyinfoCom.class).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.userinfopost)).getRefreshableView();
		// The page shows the profile's name and a line starting with the baby label, and it lists
		// the user's own posts newest first.
		waitFor(() -> count(list) == 2 && text(mine, R.id.textname).equals("小明"));
		assertTrue(text(mine, R.id.textday).startsWith("宝宝"));
		assertEquals("我的第二帖", text(row(list, 0), R.id.bbspostlisttitle));
		// The replies tab lists posts this user replied to. Opening one passes its id and
		// isRunning true.
		mine.findViewById(R.id.listhuitie).performClick();
		waitFor(() -> count(list) == 1);
		assertEquals("别人的帖子", text(row(list, 0), R.id.bbspostlisttitle));
		row(list, 0).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(theirs, open.getIntExtra("id", 0));
		assertTrue(open.getBooleanExtra("isRunning", false));
		mine.findViewById(R.id.listpost).performClick();
		waitFor(() -> count(list) == 2);
		// A long press followed by item 0 of the dialog deletes the newest post. The server
		// agrees: the user's post list now starts with the older post, and group 2 no longer lists
		// the deleted id.
		row(list, 0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> count(list) == 1);
		assertEquals("我的第一帖", text(row(list, 0), R.id.bbspostlisttitle));
		assertEquals(older, call("http://www.babyapp.example/ios/api/iy_user_post.php?user_id=" + me[1] + "&limit=8&dated=0", null)
				.getJSONArray("data").getJSONObject(0).getInt("id"));
		// The match expects the id as a quoted string value.
		assertFalse(call("http://www.babyforum.example/ios/api/iy_bbs_list.php?qid=2&cid=6&limit=20&dated=0", null).toString()
				.contains("\"id\":\"" + newer + "\""));
	}

	@Test
	public void editCommunityNicknameAndAvatar() throws Exception {
		guest("860000000000037");
		CiBabyinfoCom mine = Robolectric.buildActivity(CiBabyinfoCom.class).setup().get();
		waitFor(() -> text(mine, R.id.textname).equals("小明"));
		// Kept so the test can later prove that a new avatar was uploaded.
		String oldAvatar = prefs().getString("avatar", "");
		mine.findViewById(R.id.imgheadview).performClick();
		// peek leaves the request queued, so follow can still take it and start CiMuminfo. edit is
		// kept so a result can be returned to it later.
		Intent edit = shadowOf(mine).peekNextStartedActivityForResult().intent;
		CiMuminfo info = follow(mine, CiMuminfo.class);
		info.findViewById(R.id.toolbardone).performClick();
		assertEquals("输入昵称哦~", ShadowToast.getTextOfLatestToast());
		EditText name = info.findViewById(R.id.babyname);
		// An empty nickname and a one-character one are refused; names must be 2 to 7 characters
		// long.
		name.setText("乐");
		info.findViewById(R.id.toolbardone).performClick();
		assertEquals("昵称在2~7个字之间哦~", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.relativecamera).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(info).getNextStartedActivity();
		// Item 1 is the camera. Its result carries a 96×96 bitmap in the data extra, which the
		// screen saves as headforzone.jpg and records under imageforzone.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
		assertTrue(new File(ApplicationEx.imagedirstr, "headforzone.jpg").length() > 0);
		assertFalse(prefs().getString("imageforzone", "").isEmpty());
		name.setText("乐乐妈妈");
		System.setProperty("http.proxyPort", "1");
		// With the server out of reach, the save fails: a toast appears, the dialog closes and the
		// screen stays open for another try.
		info.findViewById(R.id.toolbardone).performClick();
		waitFor(() -> "同步失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(info.isFinishing());
		System.setProperty("http.proxyPort", "" + server.port());
		info.findViewById(R.id.toolbardone).performClick();
		// A second save succeeds, the screen finishes and the new nickname is stored.
		waitFor(info::isFinishing);
		assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
		assertEquals("乐乐妈妈", prefs().getString("Usernameforzone", ""));
		// Even a cancelled result makes the profile page reload. It then shows the new name and an
		// avatar under the server's upload folder.
		shadowOf(mine).receiveResult(edit, Activity.RESULT_CANCELED, null);
		waitFor(() -> text(mine, R.id.textname).equals("乐乐妈妈"));
		String avatar = prefs().getString("avatar", "");
		assertTrue(avatar, !avatar.equals(oldAvatar) && avatar.startsWith("http://www.babyapp.example/files/up/"));
		// A fresh edit screen reads back the saved name and picture and hides textgone.
		CiMuminfo again = Robolectric.buildActivity(CiMuminfo.class).setup().get();
		assertEquals("乐乐妈妈", ((EditText) again.findViewById(R.id.babyname)).getText().toString());
		assertNotNull(((ImageView) again.findViewById(R.id.imgpichead)).getDrawable());
		assertEquals(View.GONE, again.findViewById(R.id.textgone).getVisibility());
	}
}
