/*
 * Splash screen. It loads the stored birth date and a set of one-time flags from the "childbirth"
 * preferences into ApplicationEx, then runs createDataBase on each database helper that a true
 * flag calls for. After that it polls every 200 ms on a timer thread. Once two seconds have passed
 * or the screen is touched, the timer posts a message to a main-thread Handler, which opens
 * CiInput while firstLaunch is set and Main otherwise, and then finishes the splash. Leaving the
 * splash early cancels the timer and drops any pending message.
 */
package com.ci123.baby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.ci123.baby.act.CiInput;
import com.ci123.baby.act.Main;
import com.ci123.baby.database.DBHelper_allfood;
import com.ci123.baby.database.DBHelper_ceping;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.database.DBHelper_task;
import com.ci123.baby.database.DBHelper_xunlian;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Welcome extends BaseActivity {// 包含进入该界面进行相应判断

	/**
	 * Created in setTimer; it is cancelled both by the task once it fires and in onDestroy.
	 */
	Timer timer = null;
	/**
	 * Wall-clock milliseconds at which the wait begins; the task measures elapsed time against it.
	 */
	long startTime = 0;
	/**
	 * The first touch-down sets this to false, which lets the next timer tick leave the splash
	 * without waiting for the full two seconds.
	 */
	Boolean _active = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welocome);
		// Both sizes go into Config statics that other screens read; Config.Init would set them
		// back to zero.
		Config.ScreenWidth = Utility.GetScreenWidth(Welcome.this);// 屏幕宽度
		Config.ScreenHeight = Utility.GetScreenHeight(Welcome.this);// 屏幕高度

		MobclickAgent.updateOnlineConfig(this);

		// 获取用户配置文件信息
		final SharedPreferences settings = getSharedPreferences(
				"childbirth", MODE_PRIVATE);
		// Each flag defaults to true, so on a fresh install every database block below runs. This
		// class never writes the flags back, so they stay true until other code stores false under
		// these keys.
		ApplicationEx.firstLaunch = settings.getBoolean("firstLaunch",
				true);
		ApplicationEx.flag = settings.getBoolean("firstLaunch2", true);
		ApplicationEx.flag3 = settings.getBoolean("flagvar3", true);
		ApplicationEx.flag4 = settings.getBoolean("flagfornew5", true);
		ApplicationEx.flag5 = settings.getBoolean("flagfornew7", true);
		ApplicationEx.flag6 = settings.getBoolean("flagfornew9", true);
		ApplicationEx.flag7 = settings.getBoolean("flagfor256", true);
		ApplicationEx.flag8 = settings.getBoolean("flagfor303", true);
		// An empty string means no birth date has been stored, and the parsing below is skipped.
		ApplicationEx.childbirth = settings
				.getString("childbirth", "");
		ApplicationEx.sex = settings.getString("sex", "");
		String str[];
		if (!ApplicationEx.childbirth.equals("")) {
			// Expects year-month-day text. For example, 2013-5-20 gives year 2013, month 4 and day
			// 20, because the month is stored zero-based. Text with fewer than three parts, or
			// with non-numeric parts, throws here and aborts onCreate.
			str = ApplicationEx.childbirth.split("[-]");// 获取配置数据
			ApplicationEx.year = Integer.parseInt(str[0]);
			ApplicationEx.month = Integer.parseInt(str[1]) - 1;
			ApplicationEx.day = Integer.parseInt(str[2]);
		}
		// This runs whether or not a date was parsed; with no stored date, year, month and day
		// keep whatever values ApplicationEx already held.
		ApplicationEx.list_data = GetData.getScrollData(ApplicationEx.year,
				ApplicationEx.month, ApplicationEx.day);

		// 通过判断版本时进行数据库更新
		if (ApplicationEx.flag) {
			// Every helper block below follows one pattern: call createDataBase, then fetch the
			// returned database and close it at once (skipping close on null), so no handle stays
			// open. An IOException is only printed, so one failing database does not stop the
			// others or the splash.
			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}

		// These are independent ifs, not else-ifs. When several flags are true, as on a fresh
		// install, the same helpers run createDataBase several times during one start.
		if (ApplicationEx.flag3) {
			DBHelper_ceping myDbHelper = new DBHelper_ceping(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_xunlian myDbHelper2 = new DBHelper_xunlian(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper2.createDataBase();
				SQLiteDatabase db2 = myDbHelper2.getLocalSQLiteDatabase();
				if (db2 != null)
					db2.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
		// This block runs the same four helpers as the flag3 block: ceping, xunlian, diary and
		// kidsguide.
		if (ApplicationEx.flag4) {
			DBHelper_ceping myDbHelper = new DBHelper_ceping(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_xunlian myDbHelper2 = new DBHelper_xunlian(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper2.createDataBase();
				SQLiteDatabase db2 = myDbHelper2.getLocalSQLiteDatabase();
				if (db2 != null)
					db2.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
		// flag6 is tested before flag7, flag8 and flag5; the order only affects which block's
		// helpers run first when several flags are set.
		if (ApplicationEx.flag6) {
			DBHelper_ceping myDbHelper = new DBHelper_ceping(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_xunlian myDbHelper2 = new DBHelper_xunlian(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper2.createDataBase();
				SQLiteDatabase db2 = myDbHelper2.getLocalSQLiteDatabase();
				if (db2 != null)
					db2.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
		// This block and the firstLaunch block are the only ones that also prepare the task
		// database.
		if (ApplicationEx.flag7) {
			DBHelper_ceping myDbHelper = new DBHelper_ceping(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_xunlian myDbHelper2 = new DBHelper_xunlian(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper2.createDataBase();
				SQLiteDatabase db2 = myDbHelper2.getLocalSQLiteDatabase();
				if (db2 != null)
					db2.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_task myDbHelper10 = new DBHelper_task(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper10.createDataBase();
				SQLiteDatabase db10 = myDbHelper10.getLocalSQLiteDatabase();
				if (db10 != null)
					db10.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
		// This block and the firstLaunch block are the only places the allfood database is
		// prepared.
		if (ApplicationEx.flag8) {
			DBHelper_allfood myDbHelper = new DBHelper_allfood(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
		// flag5 is read from the "flagfornew7" key, and its block repeats the four-helper set used
		// by flag3, flag4 and flag6.
		if (ApplicationEx.flag5) {
			DBHelper_ceping myDbHelper = new DBHelper_ceping(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_xunlian myDbHelper2 = new DBHelper_xunlian(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper2.createDataBase();
				SQLiteDatabase db2 = myDbHelper2.getLocalSQLiteDatabase();
				if (db2 != null)
					db2.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
		// The firstLaunch block covers all six helpers used in this method: allfood, xunlian,
		// ceping, diary, kidsguide and task.
		if (ApplicationEx.firstLaunch) {
			DBHelper_allfood myDbHelper = new DBHelper_allfood(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper.createDataBase();
				SQLiteDatabase db = myDbHelper.getLocalSQLiteDatabase();
				if (db != null)
					db.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_xunlian myDbHelper2 = new DBHelper_xunlian(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper2.createDataBase();
				SQLiteDatabase db2 = myDbHelper2.getLocalSQLiteDatabase();
				if (db2 != null)
					db2.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_ceping myDbHelper123 = new DBHelper_ceping(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper123.createDataBase();
				SQLiteDatabase db123 = myDbHelper123
						.getLocalSQLiteDatabase();
				if (db123 != null)
					db123.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_diary myDbHelper7 = new DBHelper_diary(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper7.createDataBase();
				SQLiteDatabase db7 = myDbHelper7.getLocalSQLiteDatabase();
				if (db7 != null)
					db7.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			DBHelper_kidsguide myDbHelper9 = new DBHelper_kidsguide(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper9.createDataBase();
				SQLiteDatabase db9 = myDbHelper9.getLocalSQLiteDatabase();
				if (db9 != null)
					db9.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			DBHelper_task myDbHelper10 = new DBHelper_task(Welcome.this
					.getApplicationContext());
			try {
				myDbHelper10.createDataBase();
				SQLiteDatabase db10 = myDbHelper10.getLocalSQLiteDatabase();
				if (db10 != null)
					db10.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}

		// Recorded after all database work, so the two-second wait counts from the end of setup
		// rather than from activity creation.
		startTime = System.currentTimeMillis();
		setTimer();
	}

	public void setTimer() {

		// A daemon timer thread does not keep the process alive. The first run is immediate, and
		// later runs follow every 200 ms.
		timer = new Timer(true);
		timer.schedule(task, 0, 200);

	}

	// 停留至少2秒或被触摸后跳转
	private final TimerTask task = new TimerTask() {
		@Override
		public void run() {

			// scheduledExecutionTime is the planned time of this run. With a 200 ms period, runs
			// fall at about 0, 200, ... 2000 ms, so the two-second test first passes around the
			// eleventh run.
			if (task.scheduledExecutionTime() - startTime >= 2000
					|| !_active) {
				Message message = new Message();
				// firstLaunch still holds the value read in onCreate, and it decides the target
				// screen: 1 for CiInput, 2 for Main.
				if (ApplicationEx.firstLaunch) {
					message.what = 1;
				} else {
					message.what = 2;
				}
				// Navigation is handed to the Handler so that it runs on the thread that created
				// the activity rather than on the timer thread.
				timerHandler.sendMessage(message);
				// Cancelling the timer and this task stops all later ticks, so at most one message
				// is sent.
				timer.cancel();
				cancel();
			}
		}

	};

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this activity,
	 * which is the thread that handles the message.
	 */
	private final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			// Only the values 1 and 2 are sent by the task; any other value starts nothing and
			// leaves the splash open.
			switch (msg.what) {
				case 1:
					intent = new Intent(Welcome.this, CiInput.class);
					startActivity(intent);
					// Finishing removes the splash, so pressing Back on the next screen does not
					// come back to it.
					finish();
					break;
				case 2:
					intent = new Intent(Welcome.this, Main.class);
					startActivity(intent);
					finish();
					break;
			}

			super.handleMessage(msg);
		}

	};

	// Leaving the splash (Back) stops the timer and drops a pending message, so no screen opens
	// after the user left.
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press counts. Returning true consumes the whole gesture, so the later
		// move and up events also arrive here and are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			_active = false;
		return true;
	}

}
