/*
 * Runs as a service that shows a floating image button at the left edge of the screen through the
 * WindowManager, and removes it when the service is destroyed. The button's image follows
 * Config.play. A tap calls PlayMusicServer.play(), and a rightward, mostly horizontal drag
 * followed by release opens StoryPlay with id "-1". The static fxService points to the most
 * recently created instance, so stop() can end the service from elsewhere.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.act.StoryPlay;
import com.welvonix.music.server.PlayMusicServer;

public class FxService extends Service {
	private static final String TAG = "FxService";
	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;
	RelativeLayout mFloatLayout;
	ImageView mFloatView;
	/**
	 * Touch-down position, read relative to the image view, that later move events are compared
	 * against.
	 */
	private float mPosX;
	private float mPosY;
	private float mCurrentPosX;
	private float mCurrentPosY;
	private static FxService fxService;
	public static StoryPlay playMusicActivity;
	/**
	 * Set during a qualifying rightward drag and read on release to decide whether to open
	 * StoryPlay.
	 */
	Boolean FLAG = false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i(TAG, "oncreat");
		fxService = this;
		// Sets the shared Config flag to 1 every time the service is created.
		Config.FLAGstopservice = 1;

		// The window's view is built and added here, so it exists from creation until onDestroy.
		createFloatView();

	}

	private void createFloatView() {

		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(
				getApplication().WINDOW_SERVICE);
		Log.i(TAG, "mWindowManager--->" + mWindowManager);
		// 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗显示的停靠位置为左侧垂直居中
		wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// 设置x、y初始值，相对于gravity
		wmParams.x = 0;
		wmParams.y = 0;
		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (RelativeLayout) inflater.inflate(
				R.layout.float_layout, null);
		/* 添加mFloatLayout */
		mWindowManager.addView(mFloatLayout, wmParams);

		mFloatView = (ImageView) mFloatLayout.findViewById(R.id.imgview);

		/**
		 * 注意，必须要调用下面的方法来测量一下视图的大小，这样才能获取到视图的高度和宽度 原因：
		 * 刚开始取不到是因为要取的这些参数都是在绘制的时候生成的，而onCreate（）或者onResume（）方法中View还没有开始绘制,
		 * 所以获取不到。如此测量一下。
		 */
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth() / 2);// 取得图片显示空间的宽度
		Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight() / 2);// 取得图片显示空间的高度

		// 设置监听浮动窗口的触摸移动
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 

				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					mCurrentPosX = event.getX();
					mCurrentPosY = event.getY();

					// A move counts as a swipe when x has grown and y has drifted less than 10
					// pixels. For example, a press at (5, 20) moved to (30, 25) gives dx = 25 > 0
					// and |dy| = 5 < 10, so it sets FLAG. A move to (30, 40) gives |dy| = 20, so
					// it does not.
					if (mCurrentPosX - mPosX > 0
							&& (Math.abs(mCurrentPosY - mPosY) < 10.0)) {
						if (Config.play == 0)
							mFloatView.setImageDrawable(getResources().getDrawable(
									R.drawable.long1));
						else
							mFloatView.setImageDrawable(getResources().getDrawable(
									R.drawable.long2));
						FLAG = true;
					}

					break;
				case MotionEvent.ACTION_UP:
					// On release after a swipe, StoryPlay opens with id "-1". NEW_TASK is required
					// because a Service has no activity task to start into. FLAG is reset here, so
					// a later plain tap only toggles playback.
					if (FLAG) {
						FLAG = false;

						Intent notificationIntent = new Intent(FxService.this,
								StoryPlay.class);
						notificationIntent.putExtra("id", "-1");
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(notificationIntent);
					}
					break;
				}

				// Returning false lets the view's own touch handling run as well, which is what
				// delivers the tap to the click listener below.
				return false;
			}
		});
		
		// The initial image reflects Config.play as it stands when the window is built.
		if(Config.play == 0)
			mFloatView.setImageDrawable(getResources().getDrawable(R.drawable.floatstop));
		else
			mFloatView.setImageDrawable(getResources().getDrawable(R.drawable.floatplay));
		
		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image is chosen from Config.play as read before PlayMusicServer.play() runs:
				// 0 shows floatplay, anything else shows floatstop.
				if (Config.play == 0)
					mFloatView.setImageDrawable(getResources().getDrawable(
							R.drawable.floatplay));
				else
					mFloatView.setImageDrawable(getResources().getDrawable(
							R.drawable.floatstop));
				// 播放功能控制
				PlayMusicServer.play();
				
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除悬浮窗口
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		}
	}

	/**
	 * Stops the most recently created instance, and does nothing if the service has never been
	 * created.
	 */
	public static void stop() {
		if (fxService != null)
			fxService.stopSelf();
	}

}
