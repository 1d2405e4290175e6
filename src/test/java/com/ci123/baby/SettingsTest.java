/*
 * Checks the settings page reached from Main and the screens it opens, under Robolectric shadows.
 * settingsPage clicks the settings tab and returns the view of the ViewPageFragment then shown in
 * the centre frame. web and loaded follow an image click into the Web activity and read the URL
 * its WebView last loaded. The cases cover the feedback and update buttons, the recommended-app
 * list with an installed package and with no network, and the about pages' links, clipboard copy
 * and back handling.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.act.About;
import com.ci123.baby.act.AboutCi123;
import com.ci123.baby.act.AboutLady;
import com.ci123.baby.act.CiRecommendedApp;
import com.ci123.baby.act.Main;
import com.ci123.baby.act.ViewPageFragment;
import com.ci123.baby.act.Web;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	static View settingsPage(Main main) {
		main.findViewById(R.id.set).performClick();
		// The fragment swap is queued on the main looper; without idling, center_frame could still
		// hold the previous fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame)).mView;
	}

	static Web web(Activity from, int image) throws Exception {
		from.findViewById(image).performClick();
		return follow(from, Web.class);
	}

	static String loaded(Web web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void feedbackAndUpdateCheckAnswerOnTheSettingsPage() throws Exception {
		Main main = startMain("2025-01-10", "boy");
		View page = settingsPage(main);
		page.findViewById(R.id.feedbackset).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// Counting from the toasts already shown keeps the check to exactly one toast from the
		// update click.
		int shown = ShadowToast.shownToastCount();
		page.findViewById(R.id.undateset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendedAppsKnowWhatIsInstalledAndNeedANetwork() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.ci123.pregnancy";
		// Registered before Main starts, so the list built later finds this package installed.
		shadowOf(app.getPackageManager()).installPackage(installed);
		Main main = startMain("2025-01-10", "boy");
		settingsPage(main).findViewById(R.id.commendset).performClick();
		final CiRecommendedApp apps = follow(main, CiRecommendedApp.class);
		final ListView list = ((PullToRefreshListView) apps.findViewById(R.id.recommendedapplist)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("孕期提醒", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
		// Row 1 is the installed app: its app_link2 is shown, while on row 0, not installed, it is
		// gone.
		assertEquals(View.VISIBLE, row.findViewById(R.id.app_link2).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.app_link2).getVisibility());

		// Clicking an installed app only toasts; an uninstalled one starts ACTION_VIEW on its
		// download link.
		list.performItemClick(row, 1, 0);
		assertEquals("您已经安装该应用了", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		Intent browse = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://apps.example/android/apk/apk.php?name=cidroid", browse.getDataString());
		// With no active network the last row's click toasts and starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.performItemClick(null, 9, 0);
		assertEquals("请连接网络后下载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(apps).getNextStartedActivity());
	}

	@Test
	public void aboutPagesOpenTheirSitesInTheAppsBrowser() throws Exception {
		Main main = startMain("2025-01-10", "boy");
		settingsPage(main).findViewById(R.id.aboutset).performClick();
		About about = follow(main, About.class);
		about.findViewById(R.id.imgaboutlady).performClick();
		AboutLady lady = follow(about, AboutLady.class);
		Web weibo = web(lady, R.id.imgaboutweibo);
		assertEquals("示例团队微博", ((TextView) weibo.findViewById(R.id.toolbar_text)).getText().toString());
		assertEquals("http://m.weibo.cn/u/0000000000", loaded(weibo));
		WebView view = (WebView) weibo.findViewById(R.id.webview);
		// Letting the WebView report history makes the back key step back in the page rather than
		// leave it, as the single goBack call shows.
		shadowOf(view).setCanGoBack(true);
		weibo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		lady.findViewById(R.id.imgaboutqq).performClick();
		// Read through the older android.text ClipboardManager API.
		assertEquals("123456789", ((ClipboardManager) lady.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("QQ号已复制到剪切板", ShadowToast.getTextOfLatestToast());

		about.findViewById(R.id.imgaboutci123).performClick();
		// The second branch opens the other about page, then Web from its link image.
		assertEquals("http://m.babysite.example", loaded(web(follow(about, AboutCi123.class), R.id.imgaboutgotoci123)));
	}
}
