package com.ci123.baby;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ci123.baby.act.CiInput;
import com.ci123.baby.act.Main;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		RuntimeEnvironment.getApplication().getSharedPreferences("childbirth", Context.MODE_PRIVATE).edit()
				.putBoolean("firstLaunch", false).putString("childbirth", "2026-06-01").putString("sex", "boy")
				.putString("Username", "小明").commit();
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		follow(w, Main.class);
	}
}
