/*
 * Player screen for one story, driven through the static methods of PlayMusicServer. It publishes
 * itself in PlayMusicServer.playMusicActivity and offers public methods that set the seek bar,
 * times, cover, title and play state. On creation, an "id" extra other than -1 starts the service
 * on a worker thread with the story's extras. An id of -1 shows the track at
 * PlayMusicServer.playMusicId in Config.list. A call-state listener pauses and resumes playback
 * around phone calls. Leaving while playing starts FxService before finishing.
 */
package com.ci123.baby.act;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.BitmapdrawManager;
import com.ci123.baby.slidingmenu.view.FxService;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.welvonix.music.server.PlayMusicServer;
import com.welvonix.music.util.StringUtils;

public class StoryPlay extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public final String IMAGE_CACHE_DIR = "Menu_thumbs";
    TextView textviewall;
    TextView toolbar_text;
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
    int height;
    boolean hasMeasured;
    /**
     * Decides the play icon, whether the seek bar is enabled, whether FxService starts on leaving,
     * and what onDestroy stops. Only setIsplay and the call listener change it.
     */
    private boolean isPlay;
    TextView allTime;
    TextView playTime;
    private SeekBar playProgress;
    ImageView next_song;
    ImageView forword_song;
    ImageView iv;
    ImageView playsong;
    int id;
    RelativeLayout toolbarhome;
    RelativeLayout ivrela;
    private static int nowBarSize; // 当前进度条长度
    private static int seekBarSize; // 进度条的长度
    RelativeLayout.LayoutParams ivrelaparams;
    /**
     * The service intent, built by startPlay(int) on the worker thread; it stays null on the -1
     * path, so onDestroy then skips stopService.
     */
    Intent intent;
    int countsong = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storyplay);
        toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
        toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
                .getLayoutParams();
        toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    height = toolbarhome.getMeasuredHeight();
                    hasMeasured = true;
                    toolbarbuttonbacktomemuparams.height = height;
                    toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
                    toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
                }
                return true;
            }
        });

        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        textviewall = (TextView) findViewById(R.id.textviewall);
        playTime = (TextView) findViewById(R.id.play_time);
        allTime = (TextView) findViewById(R.id.all_time);
        ivrela = (RelativeLayout) findViewById(R.id.ivrela);
        ivrelaparams = (RelativeLayout.LayoutParams) ivrela.getLayoutParams();
        // The image area and the image are both as tall as the screen is wide.
        ivrelaparams.height = Utility.GetScreenWidth(StoryPlay.this);
        ivrela.setLayoutParams(ivrelaparams);
        iv = (ImageView) findViewById(R.id.iv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        params.height = Utility.GetScreenWidth(StoryPlay.this);
        iv.setLayoutParams(params);

        next_song = (ImageView) findViewById(R.id.next_song);
        forword_song = (ImageView) findViewById(R.id.forword_song);
        playsong = (ImageView) findViewById(R.id.playsong);
        forword_song.setOnClickListener(this);
        next_song.setOnClickListener(this);
        playsong.setOnClickListener(this);
        playProgress = (SeekBar) findViewById(R.id.playProgress);
        playProgress.setOnSeekBarChangeListener(this);
        // Disabled until refreshUI or play enables it.
        playProgress.setEnabled(false);
        // Set before startPlay, so this screen is already published when the service is started.
        PlayMusicServer.playMusicActivity = this;

        startPlay();
        listererTelephony();
        if (Config.FLAGstopservice == 1) {
            FxService.stop();
        }
        toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a story plays, FxService is started before the screen closes, so playback
                // keeps running without this screen.
                if (isPlay) {
                    Intent intent;
                    intent = new Intent(StoryPlay.this, FxService.class);
                    startService(intent);
                }
                finish();
            }
        });

    }

    private void startPlay() {
        // The "id" extra must parse as an int, or parseInt throws. -1 means show what the service
        // is already playing instead of starting a new story.
        if (Integer.parseInt(getIntent().getStringExtra("id").toString()) != -1) {
            textviewall.setText(getIntent().getStringExtra("title").toString());
            // The service is started off the main thread; startPlay(int) reads the intent extras
            // again there.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    startPlay(Integer.parseInt(getIntent().getStringExtra("id").toString()));

                }
            }).start();
            toolbar_text.setText(getIntent().getStringExtra("subject").toString());
            BitmapdrawManager.INSTANCE.loadBitmap(getIntent().getStringExtra("img").toString(), iv,
                    Utility.GetScreenWidth(StoryPlay.this), GetData.GetPicheight3(StoryPlay.this));
        } else {
            id = PlayMusicServer.playMusicId;
            PlayMusicServer.refreshUI();
            // Config.list must hold an entry at PlayMusicServer.playMusicId with "img", "subject"
            // and "title" keys.
            BitmapdrawManager.INSTANCE.loadBitmap(Config.list.get(this.id).get("img").toString(),
                    iv, Utility.GetScreenWidth(StoryPlay.this),
                    GetData.GetPicheight3(StoryPlay.this));
            toolbar_text.setText(Config.list.get(this.id).get("subject").toString());
            textviewall.setText(Config.list.get(this.id).get("title").toString());

        }

    }

    private void startPlay(int id) {
        // The "from" extra is required. Both branches start PlayMusicServer with the mp3, img and
        // title extras plus the id as a string.
        if (getIntent().getStringExtra("from").toString().endsWith("mystory")) {
            intent = new Intent();
            intent.putExtra("mp3", getIntent().getStringExtra("mp3").toString());
            intent.putExtra("img", getIntent().getStringExtra("img").toString());
            intent.putExtra("title", getIntent().getStringExtra("title").toString());
            intent.putExtra("id", id + "");
            intent.setClass(this, PlayMusicServer.class);
            if (intent.getStringExtra("id") == null) {
                ApplicationEx.displayMsg(StoryPlay.this, "音乐播放出错(1)");
                finish();
            }
            startService(intent);
        } else {
            intent = new Intent();
            intent.putExtra("mp3", getIntent().getStringExtra("mp3").toString());
            intent.putExtra("img", getIntent().getStringExtra("img").toString());
            intent.putExtra("title", getIntent().getStringExtra("title").toString());
            intent.putExtra("id", id + "");
            intent.setClass(this, PlayMusicServer.class);
            if (intent.getStringExtra("id") == null) {
                ApplicationEx.displayMsg(StoryPlay.this, "音乐播放出错(2)");
                finish();
            }
            startService(intent);
        }
    }

    private void listererTelephony() {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // The same listener instance is unregistered with LISTEN_NONE in onDestroy.
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    private final MobliePhoneStateListener phoneStateListener = new MobliePhoneStateListener();

    private class MobliePhoneStateListener extends PhoneStateListener {
        /**
         * The |= keeps the flag true across ringing then off-hook. Example: ringing while playing
         * sets it true; off-hook then finds isPause already true and leaves it true; idle resumes
         * playback once and clears it.
         */
        private boolean pausedByCall;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Playback is paused on ringing or off-hook and resumed when the line goes idle, only
            // if the call paused it; the idle report just after registration changes nothing.
            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                        PlayMusicServer.start();
                        isPlay = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    pausedByCall |= !PlayMusicServer.isPause;
                    PlayMusicServer.pause();
                    isPlay = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pausedByCall |= !PlayMusicServer.isPause;
                    PlayMusicServer.pause();
                    isPlay = false;
                    break;
                default:
                    break;

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the toolbar back button. The method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlay) {
                Intent intent;
                intent = new Intent(StoryPlay.this, FxService.class);
                startService(intent);
            }
            finish();
        }

        return false;
    }

    /**
     * Takes the same units as the maximum set in refreshUI.
     */
    public void updateSeekBar(int nowPlayTime) {
        playProgress.setProgress(nowPlayTime);
    }

    public void updateSeekCach(int nowCach) {
        playProgress.setSecondaryProgress(nowCach);
    }

    public void updateTime(int nowPlayTime) {
        playTime.setText(StringUtils.generateTime(nowPlayTime));
    }

    public void setImg(String subject, String url) {
        toolbar_text.setText(subject);
        BitmapdrawManager.INSTANCE.loadBitmap(url, iv, Utility.GetScreenWidth(StoryPlay.this),
                GetData.GetPicheight3(StoryPlay.this));
    }

    /**
     * Sets the total time and the seek bar's maximum from the same value, so updateSeekBar
     * positions are read against that total.
     */
    public void refreshUI(int allPlayTime) {
        allTime.setText(StringUtils.generateTime(allPlayTime));
        playProgress.setMax(allPlayTime);
        // A reopened player on a paused story shows the play icon and a disabled seek bar.
        playsong.setImageDrawable(getResources().getDrawable(isPlay ? R.drawable.stop : R.drawable.play));
        playProgress.setEnabled(isPlay);
    }

    /**
     * Only stores the flag; the icon and the seek bar follow at the next refreshUI or play.
     */
    public void setIsplay(boolean isPlay) {
        if (isPlay) {
            this.isPlay = true;
        } else {
            this.isPlay = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {

        // Only user drags restart and seek playback. Calls from updateSeekBar come with fromUser
        // false, so they cause no seek.
        if (fromUser) {
            PlayMusicServer.start();
            PlayMusicServer.seekTo(position);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses while dragging, and the starting position is saved for
        // onStopTrackingTouch.
        PlayMusicServer.pause();
        nowBarSize = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        seekBarSize = arg0.getProgress();
        // True when the bar is released at or before where the drag began, e.g. a start at 30000
        // and a release at 12000.
        if (nowBarSize >= seekBarSize) {

            PlayMusicServer.setFlag();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without playback active, the service started by this screen is stopped; a paused player
        // is stopped as well. The call listener goes with the screen, unless a story plays on from
        // the floating button, which a call still pauses.
        if (!isPlay && intent != null) {
            // Stops only the service this screen started, and only when not playing.
            stopService(intent);
        }
        if (PlayMusicServer.isPause) {
            PlayMusicServer.stop();
        }
        if (!isPlay) {
            ((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Zeroes both time labels and both seek bar progress values.
     */
    public void resetDate() {
        playTime.setText("00:00");
        allTime.setText("00:00");
        playProgress.setProgress(0);
        playProgress.setSecondaryProgress(0);
    }

    private void play() {
        // The icon and the enabled state are set from isPlay before the toggle: while playing they
        // switch to the paused look. isPlay itself is not changed here.
        if (isPlay) {
            playProgress.setEnabled(false);
            playsong.setImageDrawable(getResources().getDrawable(R.drawable.play));
        } else {
            playProgress.setEnabled(true);
            playsong.setImageDrawable(getResources().getDrawable(R.drawable.stop));
        }
        PlayMusicServer.play();
    }

    @Override
    public void onClick(View v) {

        // Views are told apart by id: play/pause, next (playNextMusic) and previous
        // (playFontMusic).
        if (v.getId() == R.id.playsong) {
            play();
        } else if (v.getId() == R.id.next_song) {
            PlayMusicServer.playNextMusic();
        } else if (v.getId() == R.id.forword_song) {
            PlayMusicServer.playFontMusic();
        }
    }
}
