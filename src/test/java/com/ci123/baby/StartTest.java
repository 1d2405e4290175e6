/*
 * Checks the splash screen's three outcomes. A first launch leaves six non-empty databases and
 * opens profile entry, a saved profile opens Main, and back on the splash stops its later start.
 */
package com.ci123.baby;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ci123.baby.act.CiInput;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	@Test
	public void backOnTheSplashOpensNoScreenLater() throws Exception {
		// Left at once after onCreate, so a loaded machine can't let the two seconds pass first.
		ActivityController<Welcome> c = Robolectric.buildActivity(Welcome.class).create();
		c.get().onBackPressed();
		c.destroy();
		// About 2.6 seconds of wall time pass before the check that nothing was started.
		long end = System.currentTimeMillis() + 2600;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
