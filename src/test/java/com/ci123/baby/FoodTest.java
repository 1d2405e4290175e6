/*
 * Tests the feeding pages opened from Main's guide7 tile, chosen by the baby's age. Up to six
 * months the tile opens Entriesfood with advice loaded from a server. Older babies get a Menu day
 * plan whose rows open dish pages, and popup buttons lead on to the MenuAllfood recipe library and
 * EntriesAllfood recipes. The class also covers offline behaviour and how DBHelper_allfood shares
 * its database handle, and it reuses GuideTest's list, row, click, next and text helpers.
 */
package com.ci123.baby;

import static com.ci123.baby.GuideTest.click;
import static com.ci123.baby.GuideTest.list;
import static com.ci123.baby.GuideTest.next;
import static com.ci123.baby.GuideTest.row;
import static com.ci123.baby.GuideTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.act.*;
import com.ci123.baby.database.DBHelper_allfood;
import com.ci123.baby.slidingmenu.view.MyListViewAllfoodAdapter;
import com.ci123.baby.slidingmenu.view.MyListViewMenuAdapter;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class FoodTest extends AppTest {

	static Main startAged(int months, int days) throws Exception {
		// The birth date is counted back from today, so startAged(2, 10) always gives a baby 2
		// months and 10 days old, whatever the run date.
		return startMain(LocalDate.now().minusMonths(months).minusDays(days).toString(), "girl");
	}

	/** Picasso batches its results on a delayed message, so the clock moves on while waiting. */
	static void waitForPicture(final View v) throws Exception {
		waitFor(() -> {
			// Each poll advances the main looper by 250 ms and stops once the view has a
			// background.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return v.getBackground() != null;
		});
	}

	static void popup(Activity a, int button) {
		a.findViewById(R.id.babyzhidaobtn).performClick();
		// The button is looked up in the application's latest PopupWindow, the one opened by the
		// babyzhidaobtn click.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** A meal's entry for the meal plan adapter: a list whose first map gives the meal's dish count. */
	static List<Map<String, Object>> meal(int length) {
		// The cast to Object gives the map the value type the meal plan adapter expects.
		return List.of(Map.of("length", (Object) length));
	}

	static Entriesfood advice(Main main) throws Exception {
		main.findViewById(R.id.guide7).performClick();
		final Entriesfood f = follow(main, Entriesfood.class);
		// The spinner hides once the advice page has handled the server's reply.
		waitFor(() -> f.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		return f;
	}

	@Test
	public void feedingAdviceUpToSixMonthsComesFromTheServer() throws Exception {
		// 2 months 10 days old falls in the 0~3 month band.
		Entriesfood f = advice(startAged(2, 10));
		assertEquals("今日食谱", text(f, R.id.toolbar_text));
		assertEquals("奶量建议:\n每天喂奶8~12次，每次60~120毫升，按需喂养。", text(f, R.id.content));
		assertEquals("喂养建议:\n坚持母乳喂养，无需添加水和果汁。", text(f, R.id.content2));
		assertEquals("适龄0~3个月", text(f, R.id.ivbottom));
		waitForPicture(f.findViewById(R.id.iv));
	}

	@Test
	public void feedingAdviceNeedsANetworkAndFollowsTheAgeBand() throws Exception {
		Main main = startAged(5, 3);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo on = cm.getActiveNetworkInfo();
		// The saved NetworkInfo is restored later; while it is null, the tile only shows a toast
		// and starts no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.guide7).performClick();
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		assertNull(next(main));
		shadowOf(cm).setActiveNetworkInfo(on);
		Entriesfood f = advice(main);
		// 5 months 3 days old falls in the 4~6 month band.
		assertEquals("奶量建议:\n每天喂奶5~6次，每次150~200毫升。", text(f, R.id.content));
		assertEquals("适龄4~6个月", text(f, R.id.ivbottom));
	}

	@Test
	public void mealPlanAfterSixMonthsListsTheDayAndOpensOneDish() throws Exception {
		Main main = startAged(8, 10);
		main.findViewById(R.id.guide7).performClick();
		Menu m = follow(main, Menu.class);
		// An 8-month-old gets the meal plan instead of advice, with the month passed as the string
		// "8".
		assertEquals("8", m.getIntent().getStringExtra("month"));
		ListView lv = list(m, R.id.listmenu);
		assertEquals(View.GONE, m.findViewById(R.id.progressBar).getVisibility());
		String[] slots = { "早餐(6:30-7:30)", "上午加餐(9:00-9:30)", "午餐(11:30-12:30)", "下午加餐(14:30-15:00)", "晚餐(17:30-18:30)",
				"夜宵(20:30-21:30)" };
		// There are six meal slots plus one trailing tip row.
		assertEquals(slots.length + 1, lv.getCount());
		for (int i = 0; i < slots.length; i++)
			assertEquals(slots[i], ((TextView) row(lv, i).findViewById(R.id.text_first_char_hint)).getText().toString());
		assertEquals("每次只添加一种新食物，观察三天。", ((TextView) row(lv, 6).findViewById(R.id.textfood)).getText().toString());
		// A meal with no dishes: the next meal's header still shows on its first dish.
		List<Map<String, Object>> dishes = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 5; i++)
			dishes.add(Map.of("title", "菜" + i, "content", "", "image", "http://www.babyapp.example/files/food.jpg"));
		// Dish counts per meal are 1, 0, 1, 1, 1, 1: breakfast fills position 0 and the morning
		// snack is empty, so position 1 is lunch's first dish and must carry lunch's header.
		MyListViewMenuAdapter plan = new MyListViewMenuAdapter(m, dishes, meal(1), meal(0), meal(1), meal(1), meal(1), meal(1),
				new ImageFetcher(m, 100));
		TextView lunch = (TextView) plan.getView(1, null, lv).findViewById(R.id.text_first_char_hint);
		assertEquals("午餐(11:30-12:30)", lunch.getText().toString());
		assertEquals(View.VISIBLE, lunch.getVisibility());
		click(lv, 2);
		Entriesfood dish = follow(m, Entriesfood.class);
		assertEquals("蛋黄米粉", text(dish, R.id.toolbar_text));
		assertEquals("米粉加四分之一个蛋黄。", text(dish, R.id.content));
		// Dish pages hide the popup button.
		assertEquals(View.GONE, dish.findViewById(R.id.babyzhidaobtn).getVisibility());
		waitForPicture(dish.findViewById(R.id.iv));
		popup(m, R.id.btnfood_4);
		// On the plan, btnfood_4 starts an activity with the age extra "3".
		assertEquals("3", next(m).getStringExtra("age"));
	}

	@Test
	public void recipeLibraryByAgeOpensARecipeWithItsSteps() throws Exception {
		Entriesfood f = advice(startAged(1, 10));
		popup(f, R.id.btnfood_1);
		// Through btnfood_1 the advice page opens the recipe library, here the 0-1岁 group with 12
		// rows.
		MenuAllfood all = follow(f, MenuAllfood.class);
		ListView lv = list(all, R.id.list);
		assertEquals("0-1岁食谱", text(all, R.id.toolbar_text));
		assertEquals("糊泥类", text(all, R.id.tv));
		assertEquals(12, lv.getCount());
		click(lv, 1);
		EntriesAllfood recipe = follow(all, EntriesAllfood.class);
		assertEquals("南瓜泥", text(recipe, R.id.toolbar_text));
		assertEquals("宝宝6~12个月", text(recipe, R.id.ivbottom));
		assertEquals("原料：南瓜泥所需食材适量。\n做法：1.食材洗净切碎；\n2.煮熟后调匀即可。", text(recipe, R.id.content));
		assertEquals("营养提示：南瓜泥口感软烂，适合6到12个月的宝宝。\n少盐少糖。", text(recipe, R.id.content2));
		waitForPicture(recipe.findViewById(R.id.iv));
		// Java's "\\r" passes a literal backslash followed by r, and the content2 text carries
		// HTML bold tags.
		EntriesAllfood latin = Robolectric.buildActivity(EntriesAllfood.class, new Intent(all, EntriesAllfood.class).putExtra("title", "胡萝卜泥")
				.putExtra("pic", "f0_03").putExtra("bage", "6").putExtra("eage", "12")
				.putExtra("content", "原料：胡萝卜（carrot）\\r做法：蒸熟压泥").putExtra("content2", "<b>营养提示</b>：富含维生素A\\r少盐")).setup().get();
		// The detail page turns each literal \r into a newline and strips the tags.
		assertEquals("原料：胡萝卜（carrot）\n做法：蒸熟压泥", text(latin, R.id.content));
		assertEquals("营养提示：富含维生素A\n少盐", text(latin, R.id.content2));
		MyListViewAllfoodAdapter library = ReflectionHelpers.getField(all, "adapter");
		List<HashMap<String, Object>> rows = ReflectionHelpers.getField(library, "list");
		rows.get(1).put("content", "胡萝卜（carrot）\\r蒸熟压泥");
		// The list preview drops the \r without adding a newline and ends the text with "...".
		assertEquals("胡萝卜（carrot）蒸熟压泥...", text(library.getView(1, null, lv), R.id.re_02_inner_tv));
	}

	@Test
	public void foodPagesWithoutTheServerStopTheirSpinner() throws Exception {
		// Setting http.proxyPort to 1 stands for an unreachable server: the Menu spinner must
		// still stop, and the advice page ends with the network toast.
		System.setProperty("http.proxyPort", "1");
		Main main = startAged(8, 10);
		main.findViewById(R.id.guide7).performClick();
		Menu m = follow(main, Menu.class);
		waitFor(() -> m.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		advice(startAged(2, 10));
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recipeDatabaseFetchesShareOneHandleThatCloseReleases() throws Exception {
		startAged(8, 10);
		DBHelper_allfood h = DBHelper_allfood.getInstance(RuntimeEnvironment.getApplication());
		// fetchAllData and fetchOneData run on one shared SQLiteDatabase, the one captured as
		// first.
		Cursor all = h.fetchAllData("food_by_age", null, null, null, null);
		SQLiteDatabase first = h.getLocalSQLiteDatabase();
		Cursor one = h.fetchOneData("food_by_age", "id", "2", null);
		ContentValues cv = new ContentValues();
		cv.put("tip", "");
		// The update on id "0" returns false.
		assertFalse(h.update("food_by_age", "id", "0", cv));
		assertEquals(51, all.getCount());
		// The single-row cursor is read without moveToFirst, so fetchOneData returns it already
		// positioned.
		assertEquals(2, one.getInt(0));
		all.close();
		one.close();
		h.close();
		// Closing the helper closes the shared handle, even after cursors were taken from it.
		assertFalse(first.isOpen());
	}
}
