package com.ci123.baby;

import static org.junit.Assert.assertTrue;

import com.ci123.baby.act.CiInput;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void firstLaunchCopiesDatabasesAndAsksForTheProfile() throws Exception {
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		follow(w, CiInput.class);
		for (String db : new String[] { "diary.sqlite", "kidsguide.sqlite", "ceping.sqlite3", "xunlian.sqlite",
				"zhushou.sqlite", "food_list.sqlite" })
			assertTrue(db, new File(DB_DIR, db).length() > 0);
	}

	@Test
	public void launchAfterTheProfileOpensMain() throws Exception {
		startMain("2026-06-01", "boy");
	}
}
