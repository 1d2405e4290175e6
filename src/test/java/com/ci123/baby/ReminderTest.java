/*
 * Drives the weekly reminder end to end. Each case pins the default zone so the local clock reads
 * a chosen hh:30, and saves a birth date that many days back. It then switches both reminders on,
 * boots the app and starts BabyService from the boot intent. Once one WeeklyNotify thread sleeps,
 * it reads notification 0. restore puts the zone back and stops the service after each test.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ci123.baby.act.BabyService;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ReminderTest extends AppTest {
	/**
	 * Captured when the test instance is made, before any clockAt call, so restore can undo the
	 * zone change.
	 */
	final TimeZone hostZone = TimeZone.getDefault();
	ServiceController<BabyService> service;

	@After
	public void restore() {
		if (service != null)
			service.destroy();
		TimeZone.setDefault(hostZone);
	}

	/** Sets the host's clock zone so that it is hh:30 now; returns today's date there. */
	static LocalDate clockAt(int hour) {
		long now = System.currentTimeMillis();
		// UTC time of day is now mod one day, and the offset lifts it to hour:30. E.g. UTC 20:00
		// and hour 14: 14:30 minus 20:00 is -5.5 h, floorMod gives 18.5 h, and the next step
		// brings it back to -5.5 h, keeping the offset within twelve hours.
		long offset = Math.floorMod(hour * 3600000L + 1800000L - now % 86400000L, 86400000L);
		if (offset > 12 * 3600000L)
			offset -= 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "host"));
		return Instant.ofEpochMilli(now).atOffset(ZoneOffset.ofTotalSeconds((int) (offset / 1000))).toLocalDate();
	}

	Notification bootAndWait(int hour, int ageDays) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		saveProfile(clockAt(hour).minusDays(ageDays).toString(), "girl");
		app.getSharedPreferences("childbirth", 0).edit().putBoolean("switchbutton1State", true)
				.putBoolean("switchbutton2State", true).commit();
		Robolectric.buildActivity(Welcome.class).setup();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		final Intent[] start = new Intent[1];
		waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(BabyService.class.getName(), start[0].getComponent().getClassName());
		service = Robolectric.buildService(BabyService.class, start[0]).create().startCommand(0, 1);
		waitFor(() -> sleepingChecks() == 1);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/** Weekly checks that have run and now sleep. */
	static long sleepingChecks() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName()
				.endsWith("BabyService$WeeklyNotify") && t.getState() == Thread.State.TIMED_WAITING).count();
	}

	@Test
	public void bootOnAFullWeekAtTwoNotifiesThatWeeksText() throws Exception {
		Notification n = bootAndWait(14, 14);
		assertEquals("第3周：陪宝宝做做亲子游戏。", shadowOf(n).getContentText().toString());
		assertEquals("每周提醒", shadowOf(n).getContentTitle().toString());
		assertEquals(Welcome.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noNoticeOffTheHourOrMidWeek() throws Exception {
		assertEquals(null, bootAndWait(13, 14));
		service.destroy();
		// The old service's check thread must be gone first, or the next boot's wait for one
		// sleeping check could pass on it.
		waitFor(() -> sleepingChecks() == 0);
		assertEquals(null, bootAndWait(14, 15));
	}
}
