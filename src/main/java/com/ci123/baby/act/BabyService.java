/*
 * Runs a background check that posts a weekly notification based on the birth date stored in the
 * "childbirth" preferences. Each onStart launches a WeeklyNotify thread. Each hour the thread counts whole
 * days from the birth date to today. It reads the current hour, then asks GetData for the week and
 * its message. It calls notify when the day count is a multiple of seven, the hour is 14 and the
 * settings switch ("switchbutton2State") is on. onDestroy interrupts the thread that weeklyNotify holds.
 */
package com.ci123.baby.act;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.ci123.baby.R;
import com.ci123.baby.Welcome;
import com.ci123.baby.tool.GetData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabyService extends Service {
	/**
	 * Holds the thread started by the latest onStart; onDestroy reads and clears it.
	 */
	Thread weeklyNotify = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Every start request creates and starts a new thread and overwrites the stored reference.
		weeklyNotify = new WeeklyNotify();
		weeklyNotify.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void notify(String content, int week) {
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		// The notification disappears when the user taps it and uses the default sound.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		Intent intent = new Intent(this, Welcome.class);
		// Tapping the notification opens Welcome; request code and flags are both 0.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setLatestEventInfo(this, "每周提醒", content, pIntent);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0, so a new weekly notice replaces any earlier one still showing.
		manager.notify(0, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (weeklyNotify != null) {
			// Clears the field before interrupting, so later code sees no running thread.
			Thread myThread = weeklyNotify;
			weeklyNotify = null;
			myThread.interrupt();
		}
	}

	class WeeklyNotify extends Thread {
		public void run() {
			super.run();
			// Checked again after each hour's sleep until the thread is interrupted.
			while (!Thread.currentThread().isInterrupted()) {

				SharedPreferences settings = BabyService.this
						.getSharedPreferences("childbirth", 0);
				// A missing key reads as empty, so no date means no notification.
				String childbirth = settings.getString("childbirth", "");
				if (childbirth.equals("")) {
					System.out.println("childbirth is null");
				} else {
					System.out.println("childbirth is not null");
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
						Date date = sdf.parse(childbirth);
						Calendar calendarfirst = Calendar
								.getInstance(Locale.SIMPLIFIED_CHINESE);
						calendarfirst.setTime(date);
						Calendar calendarsecond = Calendar
								.getInstance(Locale.SIMPLIFIED_CHINESE);
						// The hour is read before calendarsecond is reset to midnight below;
						// reading it afterwards would always give 0.
						int h = calendarsecond.get(Calendar.HOUR_OF_DAY);
						calendarfirst.set(Calendar.HOUR_OF_DAY, 0);
						calendarfirst.set(Calendar.MINUTE, 0);
						calendarfirst.set(Calendar.SECOND, 0);
						calendarfirst.set(Calendar.MILLISECOND, 0);
						calendarsecond.set(Calendar.HOUR_OF_DAY, 0);
						calendarsecond.set(Calendar.MINUTE, 0);
						calendarsecond.set(Calendar.SECOND, 0);
						calendarsecond.set(Calendar.MILLISECOND, 0);

						// Both calendars are at midnight, so this counts whole days; a birth date
						// 14 days ago gives 14, a multiple of 7.
						long d = Math.round((calendarsecond.getTimeInMillis() - calendarfirst
								.getTimeInMillis()) / (24 * 3600 * 1000.0));
						System.out.println(d + "|" + h);
						int week = GetData.getWeek(BabyService.this);

						String notifiString = GetData.NotifyString(
								BabyService.this, week);
						System.out.println("week=" + week
								+ " and notifiString=" + notifiString);

						// The settings switch's key; unset, the switch shows off.
						boolean notification = settings.getBoolean(
								"switchbutton2State", false);
						System.out
								.println("notification=========" + notification);
						// Notify at 14 o'clock on each full week since the birth date
						if ((calendarsecond.after(calendarfirst) || calendarsecond
								.equals(calendarfirst))
								&& (d % 7l == 0l && h == 14) && notification) {
							BabyService.this.notify(notifiString, week);
						}
					} catch (Exception e) {
						// A date string that does not match yyyy-MM-dd, or any other failure, is
						// printed and the thread still goes on to sleep.
						e.printStackTrace();
					}

				}
				try {
					// Sleeps for one hour (3,600,000 ms).
					Thread.sleep(1 * 60 * 60 * 1000);
				} catch (InterruptedException e) {
					// Restores the interrupt flag cleared by the caught InterruptedException.
					Thread.currentThread().interrupt();
				}

			}
		}
	}
}
