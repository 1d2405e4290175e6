/*
 * Tests the guide tiles on Main. Each tile opens Pic with a category extra, and Pic lists that
 * category's daily articles scrolled to the baby's current day. After one year some tiles open
 * Picinner instead, which groups older articles under year headers and links back to Pic. Entries
 * shows an article, and its star adds or removes the single row in the Clouds favourites database
 * that CiMycollection lists. The static list, row, click and next helpers are also used by
 * FoodTest.
 */
package com.ci123.baby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.act.*;
import com.ci123.baby.slidingmenu.view.MyListViewpicinnerAdapter;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GuideTest extends AppTest {

	static ListView list(Activity a, int id) throws Exception {
		View v = a.findViewById(id);
		// The id may name the ListView itself or a container whose first child is the list.
		final ListView lv = v instanceof ListView ? (ListView) v : (ListView) ((ViewGroup) v).getChildAt(0);
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	static View row(ListView lv, int position) {
		// No convertView is passed, so each call builds a fresh row, which also works for
		// positions that are off screen.
		return lv.getAdapter().getView(position, null, lv);
	}

	static void click(ListView lv, int position) {
		// The position is passed as both the position and the row id.
		lv.performItemClick(row(lv, position), position, position);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String[] clouds() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DB_DIR, "Clouds").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select TITLE, MAINPIC, PICDAY, CATEGORY from CLOUDS_TABLE", null);
		// Returns the one favourite as title, picture, day and category, or null when there is
		// none; a second row fails the test.
		String[] r = c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) } : null;
		assertFalse(c.moveToNext());
		c.close();
		db.close();
		return r;
	}

	static int star(Entries e) {
		return image(e, R.id.babycollectionbtn);
	}

	@Test
	public void guideTileListsItsCategoryAtTodaysArticleAndOpensIt() throws Exception {
		Main main = startMain(LocalDate.now().minusDays(70).toString(), "boy");
		// Maps each guide tile number to the category extra it sends, e.g. guide2 sends "4".
		String[][] tiles = { { "1", "1" }, { "2", "4" }, { "3", "5" }, { "4", "7" }, { "5", "2" }, { "6", "6" } };
		for (String[] t : tiles) {
			main.findViewById(R.id.class.getField("guide" + t[0]).getInt(null)).performClick();
			Intent i = next(main);
			assertEquals(Pic.class.getName(), i.getComponent().getClassName());
			assertEquals(t[1], i.getStringExtra("category"));
		}
		main.findViewById(R.id.guide2).performClick();
		Pic pic = follow(main, Pic.class);
		ListView lv = list(pic, R.id.list);
		assertEquals("亲子互动", text(pic, R.id.toolbar_text));
		assertEquals("宝宝2个月", text(pic, R.id.tv));
		// There are 37 rows: the daily articles, then a notice row at position 36.
		assertEquals(37, lv.getCount());
		assertEquals("1岁后亲子互动即将推出", ((TextView) row(lv, 36).findViewById(R.id.textfood)).getText().toString());
		// At 70 days old the baby is on day 71. Pic scrolls to position 6, so today's article is
		// child 1, position 7, and only that row shows the today marker.
		assertEquals(6, lv.getFirstVisiblePosition());
		View today = lv.getChildAt(1);
		assertEquals("亲子互动：第71天", ((TextView) today.findViewById(R.id.re_02_01)).getText().toString());
		assertEquals(View.VISIBLE, today.findViewById(R.id.today).getVisibility());
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.today).getVisibility());
		click(lv, 7);
		Entries e = follow(pic, Entries.class);
		assertEquals("亲子互动：第71天", text(e, R.id.toolbar_text));
		assertTrue(text(e, R.id.content).startsWith("亲子互动：第71天，宝宝出生第71天。"));
		assertEquals(View.GONE, e.findViewById(R.id.iv).getVisibility());
		assertEquals(View.GONE, e.findViewById(R.id.textnoti1).getVisibility());
	}

	@Test
	public void afterOneYearGuidesListTheOlderArticlesAndLinkBack() throws Exception {
		// At 14 months 5 days old, guide3 sends category 5 and guide1 opens Picinner instead of
		// Pic.
		Main main = startMain(LocalDate.now().minusMonths(14).minusDays(5).toString(), "girl");
		main.findViewById(R.id.guide3).performClick();
		assertEquals("5", next(main).getStringExtra("category"));
		main.findViewById(R.id.guide1).performClick();
		Picinner inner = follow(main, Picinner.class);
		ListView lv = list(inner, R.id.list);
		assertEquals("发育指南", text(inner, R.id.toolbar_text));
		assertEquals(11, lv.getCount());
		// Row 0 links back to the articles from before one year.
		assertEquals("进入1岁前发育指南内容", ((TextView) row(lv, 0).findViewById(R.id.textfood)).getText().toString());
		TextView twoYears = (TextView) row(lv, 3).findViewById(R.id.text_first_char_hint);
		assertEquals("宝宝2岁", twoYears.getText().toString());
		assertEquals(View.VISIBLE, twoYears.getVisibility());
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.text_first_char_hint).getVisibility());
		// Row 1 is drawn into row 3's recycled view, so the year header must be reset to 宝宝1岁 and
		// shown again.
		TextView oneYear = (TextView) lv.getAdapter().getView(1, row(lv, 3), lv).findViewById(R.id.text_first_char_hint);
		assertEquals("宝宝1岁", oneYear.getText().toString());
		assertEquals(View.VISIBLE, oneYear.getVisibility());
		List<HashMap<String, Object>> notes = new ArrayList<HashMap<String, Object>>();
		for (String t : new String[] { "1岁发育指南要点", "附录：常见问题", "2岁发育指南要点" }) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("title", t);
			m.put("content", t);
			// Every hand-built row gets the same pic value.
			m.put("pic", 366);
			notes.add(m);
		}
		View note = new MyListViewpicinnerAdapter(notes, inner, 1).getView(1, null, lv);
		// In this hand-built list the appendix row sits between two year rows and gets no header.
		assertEquals(View.GONE, note.findViewById(R.id.text_first_char_hint).getVisibility());
		click(lv, 1);
		Entries e = follow(inner, Entries.class);
		assertEquals("1岁发育指南要点", text(e, R.id.toolbar_text));
		assertNotNull(e.findViewById(R.id.iv).getBackground());
		row(lv, 0).findViewById(R.id.rela).performClick();
		Intent back = next(inner);
		// The back link opens Pic with from = "1". That Pic shows the 11-month header and scrolls
		// to its last row, whose link leads back to Picinner for category 1.
		assertEquals("1", back.getStringExtra("from"));
		Pic pic = org.robolectric.Robolectric.buildActivity(Pic.class, back).setup().get();
		ListView old = list(pic, R.id.list);
		assertEquals("宝宝11个月", text(pic, R.id.tv));
		assertEquals(old.getCount() - 1, old.getLastVisiblePosition());
		old.getAdapter().getView(old.getCount() - 1, null, old).findViewById(R.id.rela).performClick();
		assertEquals("1", follow(pic, Picinner.class).getIntent().getStringExtra("category"));
	}

	@Test
	public void starFavouritesTheArticleUntilTappedAgain() throws Exception {
		Main main = startMain(LocalDate.now().minusDays(40).toString(), "girl");
		main.findViewById(R.id.guide6).performClick();
		Pic pic = follow(main, Pic.class);
		ListView lv = list(pic, R.id.list);
		assertEquals(6, lv.getCount());
		click(lv, 3);
		Entries e = follow(pic, Entries.class);
		// star_pre marks an article that is not a favourite, and star marks a favourite.
		assertEquals(R.drawable.star_pre, star(e));
		assertNotNull(e.findViewById(R.id.iv).getBackground());
		e.findViewById(R.id.babycollectionbtn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star, star(e));
		// Starring writes the article's title, picture file, day and category into Clouds;
		// starring it again deletes that row.
		assertArrayEquals(new String[] { "产后恢复：第31天", "natal_31.jpg", "31", "6" }, clouds());
		click(lv, 3);
		Entries again = follow(pic, Entries.class);
		assertEquals(R.drawable.star, star(again));
		again.findViewById(R.id.babycollectionbtn).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star_pre, star(again));
		assertNull(clouds());
	}

	@Test
	public void myCollectionListsFavouritesAndOpensThem() throws Exception {
		Main main = startMain(LocalDate.now().minusMonths(14).minusDays(5).toString(), "boy");
		main.findViewById(R.id.guide3).performClick();
		Picinner inner = follow(main, Picinner.class);
		// Favourites row 2 of the older 1-year articles so the collection has exactly one entry.
		click(list(inner, R.id.list), 2);
		follow(inner, Entries.class).findViewById(R.id.babycollectionbtn).performClick();
		main.findViewById(R.id.set).performClick();
		main.findViewById(R.id.mycollection).performClick();
		CiMycollection col = follow(main, CiMycollection.class);
		ListView lv = list(col, R.id.collectionlist);
		assertEquals(View.GONE, col.findViewById(R.id.notice).getVisibility());
		assertEquals(1, lv.getCount());
		assertEquals("1岁半宝宝护理要点", ((TextView) row(lv, 0).findViewById(R.id.re_02_01)).getText().toString());
		// The collection closes its cursor once the list has loaded.
		assertTrue(((Cursor) ReflectionHelpers.getField(col, "sql")).isClosed());
		click(lv, 0);
		Entries e = follow(col, Entries.class);
		assertEquals("1岁半宝宝护理要点", text(e, R.id.toolbar_text));
		assertEquals("5", e.getIntent().getStringExtra("category"));
		assertEquals(R.drawable.star, star(e));
		e.findViewById(R.id.babycollectionbtn).performClick();
		main.findViewById(R.id.mycollection).performClick();
		final CiMycollection empty = follow(main, CiMycollection.class);
		// After unstarring, the reopened collection shows its notice and hides the list.
		waitFor(() -> empty.findViewById(R.id.notice).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.collectionlist).getVisibility());
	}

	@Test
	public void monthHeaderFollowsTheAgeWithinEachCategorysRange() throws Exception {
		// Each case gives days old, tile and expected header. At 160 days the header differs by
		// tile, 1, 3 or 5 months, because it stays within each category's range; the tile name
		// labels any failure.
		String[][] cases = { { "20", "guide2", "宝宝0个月" }, { "160", "guide6", "宝宝1个月" }, { "160", "guide5", "宝宝3个月" },
				{ "160", "guide4", "宝宝5个月" } };
		for (String[] c : cases) {
			Main main = startMain(LocalDate.now().minusDays(Integer.parseInt(c[0])).toString(), "boy");
			main.findViewById(R.id.class.getField(c[1]).getInt(null)).performClick();
			Pic pic = follow(main, Pic.class);
			list(pic, R.id.list);
			assertEquals(c[1], c[2], text(pic, R.id.tv));
		}
	}

	@Test
	public void articleLinkOpensTheArticleByItsId() throws Exception {
		startMain(LocalDate.now().minusDays(40).toString(), "girl");
		// The article is chosen by the link's id query parameter, 168 here.
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.babysite.example/a?from=baidu&id=168"));
		Entries e = org.robolectric.Robolectric.buildActivity(Entries.class, link.setClass(RuntimeEnvironment.getApplication(), Entries.class)).setup().get();
		assertEquals("1岁半宝宝护理要点", text(e, R.id.toolbar_text));
		assertTrue(text(e, R.id.content).startsWith("1岁半宝宝护理要点，宝宝出生第548天。"));
		assertNotNull(e.findViewById(R.id.iv).getBackground());
		// An article opened from a link has no star.
		assertEquals(View.GONE, e.findViewById(R.id.babycollectionbtn).getVisibility());
	}

	@Test
	public void scrolledRowsWithoutAPictureShowNoOtherArticlesPicture() throws Exception {
		Main main = startMain(LocalDate.now().minusDays(70).toString(), "boy");
		main.findViewById(R.id.guide2).performClick();
		ListView lv = list(follow(main, Pic.class), R.id.list);
		// Scrolling down and back forces rows to be recycled; a row whose hidden picture field is
		// "0" must hide its image and have empty text, so no other article's picture or text
		// carries over.
		for (int target : new int[] { 0, 20, 3 }) {
			lv.setSelection(target);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (int i = 0; i < lv.getChildCount(); i++) {
				View r = lv.getChildAt(i);
				boolean none = "0".equals(((TextView) r.findViewById(R.id.hiddden_pic)).getText().toString());
				assertEquals(none ? View.GONE : View.VISIBLE, r.findViewById(R.id.re_02_inner_ivback).getVisibility());
				assertEquals(none, ((TextView) r.findViewById(R.id.re_02_inner_tv)).getText().length() == 0);
			}
		}
	}
}
