/*
 * Plays the entries of Config.list from a started Android service with one MediaPlayer held in
 * static state, so static methods called from the StoryPlay screen drive play, pause, seek and
 * track changes. onStart releases any earlier player and builds a new one: its prepared callback
 * starts sound, refreshes the screen, starts the progress loop and shows the ongoing notification,
 * and its completion callback moves to the next entry. startPlay reads the "mp3" URL for
 * playMusicId and prepares asynchronously. The updateBar runnable reposts itself every second
 * through handler, whose messages push the current position to the screen. reset and stop remove
 * that loop.
 */
package com.welvonix.music.server;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.act.StoryPlay;
import com.welvonix.music.util.NotiFicationUtil;

public class PlayMusicServer extends Service implements OnBufferingUpdateListener, OnErrorListener, OnInfoListener {
    /**
     * The single player shared by every static control; null means nothing is loaded, and the
     * controls check that before use.
     */
    private static MediaPlayer player;
    public static int playMusicId;
    private boolean isRandom;
    /**
     * Set true by onPrepared and start, and false by pause, reset and stop; isPause is its
     * opposite after a pause or start.
     */
    private static boolean isPlay;
    public static boolean isPause;
    private static long wordTime;// 歌词时间
    public static StoryPlay playMusicActivity;
    private static updateBar updateBar;
    private static PlayMusicServer playMusicServer;
    private static String playUrl;
    private static int flag = 0;
    private static String type;
    private static Handler handler2 = new Handler();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification calls and stop use this saved instance as their Context and service.
        playMusicServer = this;
    }

    /**
     * @param intent 以字符串的方式 传递 播放列表中的序号
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // A sticky restart brings no intent and no list to play, so the service just ends.
        if (intent == null) {
            stopSelf();
            return;
        }
        // Releasing the current player first means a new intent replaces the track instead of
        // playing alongside it.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(playMusicServer);
        player.setOnErrorListener(playMusicServer);
        player.setOnInfoListener(playMusicServer);
//       调用onPrepared 代表 下载完成  当前播放为第一次播放
        player.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                isPlay = true;
                isPause = false;
                refreshUI();// 刷新UI
                // The thread runs updateBar once, and from then on it reposts itself through
                // handler.
                new Thread(updateBar).start();// 启动进度条线程
                showNotifi(); // 显示Notification
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNextMusic();
            }
        });

        // The "id" extra is a decimal string index into Config.list.
        playMusicId = Integer.parseInt(intent.getStringExtra("id"));
        updateBar = new updateBar();

        startPlay();
    }

    private static void startPlay() {
        try {
            // Returning the player to idle lets setDataSource be called again when playNextMusic
            // or playFontMusic reuse it.
            player.reset();
        } catch (Exception e) {
            System.out.println("reset!!!!!");
        }

        try {
            // If the lookup or setDataSource throws, playNextMusic advances one entry and calls
            // startPlay again for that entry.
            playUrl = Config.list.get(playMusicId).get("mp3").toString();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(playUrl);
        } catch (Exception e) {
            System.out.println("playNextMusic!!!!!");
            PlayMusicServer.playNextMusic();
            e.printStackTrace();
        }
        try {
            // prepareAsync returns at once, and playback begins later in the onPrepared callback.
            player.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Both buffering cases do nothing; returning true reports the info as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                break;
            // 播放器 缓存完成
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                break;
        }
        return true;
    }

    /**
     * 刷新UI
     */
    public static void refreshUI() {
        if (player != null && playMusicActivity != null) {
            playMusicActivity.setImg(Config.list.get(playMusicId).get("subject").toString(),Config.list.get(playMusicId).get("img").toString());
            // The current entry's subject is also stored in Config.FLAGforchangeadapter.
            Config.FLAGforchangeadapter = Config.list.get(playMusicId).get("subject").toString();
            playMusicActivity.setIsplay(isPlay);
            // getDuration gives the track length in milliseconds.
            playMusicActivity.refreshUI(player.getDuration());// 播放进度
        }
    }


    /**
     * 播放下  上  一首
     */
    public static void playNextMusic() {
        // With the player stopped there is nothing to move on.
        if (player == null) {
            return;
        }
        // With 5 entries and playMusicId 4, it becomes 5 and is clamped back to 4, the last-track
        // message shows, and the current track is left as it is.
        playMusicId++;
        if (playMusicId >= Config.list.size()) {
            playMusicId = Config.list.size() - 1;
            ApplicationEx.displayMsg(playMusicActivity, "最后一首了哦~");
        } else {
            if (isPlay) {
                player.stop();
            }
            reset();
            startPlay();
            showNotifi();
            playMusicActivity.resetDate();
        }
    }


    public static void playFontMusic() {
        if (player == null) {
            return;
        }
        playMusicId--;
        // From 0 it becomes -1 and is put back to 0, and only the first-track message shows.
        if (playMusicId < 0) {
            ApplicationEx.displayMsg(playMusicActivity, "第一首了哦~");
            playMusicId = 0;
        } else {
            if (isPlay) {
                player.stop();
            }
            reset();
            startPlay();
            showNotifi();
            playMusicActivity.resetDate();
        }
    }


    /**
     * 刷新缓存
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (playMusicActivity != null && player != null) {
            // Converts the buffered percent to milliseconds: 200000 ms at 25 percent gives 200000
            // * 25 / 100 = 50000.
            playMusicActivity.updateSeekCach(mp.getDuration() * percent / 100);
        }
    }


    /**
     * 播放错误
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:

                break;

        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    /**
     * 点击开始  || 停止
     */
    public static void play() {
        if (player != null) {
            // Toggles the state: pausing sets Config.play to 1 and hides the notification, and
            // resuming sets it to 0 and shows it again.
            if (isPlay) {
                player.pause();
                Config.play = 1;
                isPlay = false;
                isPause = true;
//    刷新UI  为显示播放
                playMusicActivity.setIsplay(false);
                hidenNotifi();
            }
            else {
                if (player != null && !player.isPlaying()) {

                    player.start();
                    playMusicActivity.setIsplay(true);
                    Config.play = 0;
                    isPlay = true;
                    isPause = false;
                    showNotifi();
                }


            }
        }
    }
    /**
     * 点击停止
     */
    public static void pause() {
        if (player != null) {
            player.pause();
            isPlay = false;
            isPause = true;
            if (playMusicActivity != null) {
                playMusicActivity.setIsplay(false);
            }
            hidenNotifi();
        }
    }

    /**
     * 点击开始
     */
    public static void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
            isPlay = true;
            isPause = false;
            if (playMusicActivity != null) {
                playMusicActivity.setIsplay(true);
            }
            showNotifi();
        }
    }

    /**
     * 拖动到某个时间
     */
    public static void seekTo(int size) {
        // The position is in milliseconds, and it is applied only while playing; seeks made while
        // paused are ignored.
        if (player != null && isPlay) {
            player.seekTo(size);
        }
    }

    /**
     * 重置标记
     */
    public static void setFlag() {
        flag = 0;
    }

    /**
     * 状态重置
     */
    private static void reset() {
        isPlay = false;
        // Removing the pending posts ends the once-a-second progress loop until the next
        // onPrepared starts it again.
        handler.removeCallbacks(updateBar);
        flag = 0;
    }

    /**
     * 显示通知
     */
    private static void showNotifi() {
        // Both branches show the same subject text for the current entry.
        if (playUrl != null) {  // 网络音频
            NotiFicationUtil.showNotification(playMusicServer, Config.list.get(playMusicId).get("subject").toString());
        } else {
            NotiFicationUtil.showNotification(playMusicServer, Config.list.get(playMusicId).get("subject").toString());
        }
    }

    /**
     * 隐藏通知
     */
    private static void hidenNotifi() {
        NotiFicationUtil.clearNotification(playMusicServer);
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here only when paused or not playing.
        if ((isPause || !isPlay) && player != null) {
            player.stop();
            player.release();
            player = null;
            playMusicId = 0;
            handler.removeCallbacks(updateBar);
            stopSelf();
            flag = 0;
            wordTime = 0;
            playMusicId = 0;
        }
    }
    /**
     * 停止所有
     */
    public static void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            isPlay = false;
            handler.removeCallbacks(updateBar);
            flag = 0;
            wordTime = 0;
            // By now player is null, so the release block in onDestroy is skipped.
            playMusicServer.stopSelf();
        }
    }

    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The message content is ignored; each message copies the player position to the seek
            // bar and the time label.
            if (playMusicActivity != null && player != null && isPlay) {
                playMusicActivity.updateSeekBar(player.getCurrentPosition());
                playMusicActivity.updateTime(player.getCurrentPosition());
            }
        }
    };

    class updateBar implements Runnable {
        public void run() {
            Log.i("hck", "updateBar  run run");
            handler.sendEmptyMessage(1);
            // Reposting every 1000 ms makes a once-a-second loop on the handler's thread.
            handler.postDelayed(updateBar, 1000);
        }
    }
}
