/*
 * Host activity that installs a SlidingMenu with a LeftFragment menu and a ViewPageFragment center
 * page, and routes hardware keys according to the static Config.NOW_SCREEN. On the other screens
 * the back key uses a two-press exit. The first press shows a prompt and arms a 2000 ms TimerTask
 * that clears the static isExit and hasTask flags. A second press before then resets global state,
 * stops the music and floating services and exits. LeftFragment calls showLeft on this activity,
 * so it must be hosted here.
 */
package com.ci123.baby.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.FxService;
import com.ci123.baby.slidingmenu.view.SlidingMenu;
import com.welvonix.music.server.PlayMusicServer;
import com.welvonix.music.util.NotiFicationUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends BaseActivity {


    /**
     * Static, so the double-press state is shared by every Main instance; MyTimerTask clears both
     * flags after 2000 ms.
     */
    private static Boolean isExit = false;
    private static Boolean hasTask = false;
    SlidingMenu mSlidingMenu;
    ViewPageFragment viewPageFragment;
    LeftFragment leftFragment;
    /**
     * Created with the activity; its background thread runs MyTimerTask, which only writes the
     * static flags.
     */
    Timer tExit = new Timer();
    MyTimerTask mTimerTask;



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Screen 2 opens the side menu, screen 1 ignores back, and any other value goes
            // through the two-press exit.
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
                if (Config.NOW_SCREEN == 2) {
                    showLeft();
                } else if (Config.NOW_SCREEN == 1) {
                } else {
                    if (isExit == false) {

                        isExit = true;
                        ApplicationEx.displayMsg(Main.this,"再按一次退出程序");
                        // hasTask keeps a second countdown from being scheduled while one is
                        // pending, and an earlier task is cancelled before a new one replaces it.
                        // Example: a press at 0 ms shows the prompt and schedules the reset for
                        // 2000 ms. A press at 1500 ms finds isExit true and exits, while a press
                        // at 2500 ms shows the prompt again.
                        if (!hasTask) {
                            hasTask = true;
                            if (tExit != null) {
                                if(mTimerTask!=null){
                                    mTimerTask.cancel();
                                }
                                mTimerTask = new MyTimerTask();
                                tExit.schedule(mTimerTask, 2000);
                            }
                        }
                    } else {
                        // Reset global state before exiting so the next launch starts from the
                        // defaults: screen 2, day offset 0 and the home page.
                        Config.Init();
                        NotiFicationUtil.clearNotification(this);
                        PlayMusicServer.stop();
                        FxService.stop();
                        this.exit();

                    }
                }
            }

        // 监控/拦截MENU键
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (Config.NOW_SCREEN == 2) {
                showLeft();
            }
            // The menu key toggles the side menu on screens 0 and 2.
            else if (Config.NOW_SCREEN == 0) {
                showLeft();
            }
        }

        // Returns false for every key and never calls super.onKeyDown.
        return false;
    }



    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.main);
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检查更新
        UmengUpdateAgent.update(this);

        // init must follow setContentView, because it looks up R.id.slidingMenu in that layout.
        init();
    }

    private void init() {
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        // The left and center views are set on the menu before the transaction, so the left_frame
        // and center_frame containers exist when the fragments are placed in them.
        mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
        mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
        // A new Main opens on home, as LeftFragment resets its selection, whatever page another
        // Main still shows.
        Config.GROUPPOSITION = 1;
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        leftFragment = new LeftFragment();
        t.replace(R.id.left_frame, leftFragment);
        // Built with the no-argument constructor, unlike the pages LeftFragment creates through
        // newInstance(groupid).
        viewPageFragment = new ViewPageFragment();
        t.replace(R.id.center_frame, viewPageFragment);
        t.commit();

    }


    public void showLeft() {
        mSlidingMenu.showLeftView();

    }

    @Override
    public void onDestroy() {
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }


    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            isExit = false;
            hasTask = false;
        }
    }


}
