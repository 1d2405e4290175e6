/*
 * Tests the story player. Setup opens album "1", taps its second story, opens StoryPlay and waits
 * until the 5-second length is shown. The tests cover play and pause, seeking, moving on by itself
 * at the end of a track, the first- and last-story toasts, phone calls pausing playback, the
 * floating button that is left after leaving while playing, and PlayMusicServer restarted without
 * an intent. Notification 0 serves as the sign of playback: it is present while a story plays and
 * absent while paused. tick moves the main looper clock to drive the progress, and stopPlayer
 * stops both services after each test.
 */
package com.ci123.baby;

import static com.ci123.baby.StoryTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.ci123.baby.act.StoryListinner;
import com.ci123.baby.act.StoryPlay;
import com.ci123.baby.slidingmenu.view.FxService;
import com.welvonix.music.server.PlayMusicServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class PlayerTest extends AppTest {
	/**
	 * Kept so a test can destroy the activity and so run its teardown, which the play field alone
	 * cannot do.
	 */
	ActivityController<StoryPlay> opened;
	StoryPlay play;

	@Before
	public void playSecondStory() throws Exception {
		media();
		StoryListinner inner = album("1");
		// Row 1 is the second of three stories; the third is reached by moving on, and the first
		// by going back.
		row(list(inner), 1).findViewById(R.id.relaplaystory).performClick();
		play = (opened = open(inner, StoryPlay.class)).get();
		service(play);
		// The wait for 00:05 means the track has loaded before any test begins.
		waitFor(() -> text(play, R.id.all_time).equals("00:05"));
	}

	@After
	public void stopPlayer() {
		PlayMusicServer.stop();
		FxService.stop();
	}

	static Notification playing() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 0 is the player's notice; null means nothing is playing.
		return shadowOf(nm).getNotification(0);
	}

	static void tick(int ms) {
		// idleFor runs the tasks posted to the main looper while moving its clock on by ms, so the
		// play-time updates fire as if time had passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playPauseSeekNextAndPrevious() throws Exception {
		assertEquals("小兔子开门", text(play, R.id.toolbar_text));
		assertEquals("小兔乖乖", text(play, R.id.textviewall));
		assertEquals("正在播放  小兔子开门", shadowOf(playing()).getContentText().toString());
		assertTrue((playing().flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The content intent carries id "-1"; the floating button test expects the same id when it
		// reopens the player.
		assertEquals("-1", shadowOf(playing().contentIntent).getSavedIntent().getStringExtra("id"));
		tick(2000);
		assertEquals("00:02", text(play, R.id.play_time));
		play.findViewById(R.id.playsong).performClick();
		assertNull(playing());
		// While paused, two more seconds leave the play time at 00:02, so the clock stops with
		// playback.
		tick(2000);
		assertEquals("00:02", text(play, R.id.play_time));
		play.findViewById(R.id.playsong).performClick();
		assertNotNull(playing());
		SeekBar bar = (SeekBar) play.findViewById(R.id.playProgress);
		// Calls the listener as a drag would: start tracking, a user change to 3000 ms, then stop;
		// one second later the progress is past 3000, so the seek took effect and playback went
		// on.
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		seek.onProgressChanged(bar, 3000, true);
		seek.onStopTrackingTouch(bar);
		tick(1000);
		assertTrue(bar.getProgress() > 3000);
		// 3000 + 1000 + 2000 ms passes the 5000 ms end of the track, so the player moves on to the
		// third story, whose length is 00:02, and updates both the title and the notice.
		tick(2000);
		waitFor(() -> text(play, R.id.all_time).equals("00:02"));
		assertEquals("兔妈妈回来了", text(play, R.id.toolbar_text));
		assertEquals("正在播放  兔妈妈回来了", shadowOf(playing()).getContentText().toString());
		// Two presses on forword_song go back from the third story to the first, which is 3
		// seconds long.
		play.findViewById(R.id.forword_song).performClick();
		play.findViewById(R.id.forword_song).performClick();
		waitFor(() -> text(play, R.id.all_time).equals("00:03"));
		assertEquals("小兔乖乖", text(play, R.id.toolbar_text));
		// Last: waiting for the picture moves the clock on.
		FoodTest.waitForPicture(play.findViewById(R.id.iv));
	}

	@Test
	public void endsOfTheListACallAndLeavingWhilePaused() throws Exception {
		play.findViewById(R.id.forword_song).performClick();
		waitFor(() -> text(play, R.id.toolbar_text).equals("小兔乖乖"));
		// A further back press on the first story only shows the first-story toast and leaves the
		// title unchanged; next twice then reaches the third story, where one more press shows the
		// last-story toast.
		play.findViewById(R.id.forword_song).performClick();
		assertEquals("第一首了哦~", ShadowToast.getTextOfLatestToast());
		assertEquals("小兔乖乖", text(play, R.id.toolbar_text));
		play.findViewById(R.id.next_song).performClick();
		play.findViewById(R.id.next_song).performClick();
		waitFor(() -> text(play, R.id.toolbar_text).equals("兔妈妈回来了"));
		play.findViewById(R.id.next_song).performClick();
		assertEquals("最后一首了哦~", ShadowToast.getTextOfLatestToast());
		TelephonyManager tm = (TelephonyManager) play.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call clears the notice and returning to idle brings it back, so the call
		// pauses and resumes playback.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(playing());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNotNull(playing());
		play.findViewById(R.id.playsong).performClick();
		// Leaving while paused starts no service, so no floating button appears, and destroying
		// the activity leaves the phone listener at LISTEN_NONE.
		play.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(play.isFinishing());
		assertNull(shadowOf(play).getNextStartedService());
		opened.destroy();
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());
	}

	@Test
	public void leavingWhilePlayingLeavesAFloatingButton() throws Exception {
		// Leaving while playing lets the story go on after the activity is destroyed; calls still
		// pause and resume it, and FxService is the next started service.
		play.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(play.isFinishing());
		opened.destroy();
		TelephonyManager tm = (TelephonyManager) play.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull("a call pauses the story that plays on", playing());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNotNull(playing());
		Intent started = shadowOf(play).getNextStartedService();
		assertEquals(FxService.class.getName(), started.getComponent().getClassName());
		// The button's view is found among the views that the shadow WindowManager holds; the loop
		// keeps the first view that has an imgview child.
		FxService fx = Robolectric.buildService(FxService.class, started).create().get();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		View button = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			button = button != null ? button : v.findViewById(R.id.imgview);
		// The first tap pauses and sets Config.play to 1, the second resumes, and the third is
		// followed by a 145-pixel drag, after which the next started activity carries id "-1".
		button.performClick();
		assertNull(playing());
		assertEquals(1, Config.play);
		button.performClick();
		assertNotNull(playing());
		button.performClick();
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 6, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 6, 0));
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("-1", back.getStringExtra("id"));
		// Two plain taps after that drag start no activity, which the assertion below checks after
		// idling the looper.
		for (int k = 0; k < 2; k++) {
			button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 5, 5, 0));
			button.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 5, 5, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull("a later tap opened the player", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Opening StoryPlay with the intent that the drag started shows the second story with its
		// full length, paused, with the play icon and a disabled seek bar; pressing play resumes
		// it and the floating service has stopped itself.
		StoryPlay again = Robolectric.buildActivity(StoryPlay.class, back).setup().get();
		assertEquals("小兔子开门", text(again, R.id.toolbar_text));
		assertEquals("00:05", text(again, R.id.all_time));
		assertNull(playing());
		assertEquals(R.drawable.play, image(again, R.id.playsong));
		assertFalse(again.findViewById(R.id.playProgress).isEnabled());
		again.findViewById(R.id.playsong).performClick();
		assertNotNull(playing());
		assertEquals(R.drawable.stop, image(again, R.id.playsong));
		assertTrue(shadowOf(fx).isStoppedBySelf());
	}

	@Test
	public void nextAndPreviousAfterAStopAndARestartWithoutAnIntent() throws Exception {
		// With the music service stopped, next then previous leave the title on the story that was
		// shown.
		PlayMusicServer.stop();
		play.findViewById(R.id.next_song).performClick();
		play.findViewById(R.id.forword_song).performClick();
		assertEquals("小兔子开门", text(play, R.id.toolbar_text));
		PlayMusicServer restarted = Robolectric.buildService(PlayMusicServer.class).create().get();
		// A restart that brings a null intent and START_FLAG_RETRY makes the service stop itself.
		restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}
}
