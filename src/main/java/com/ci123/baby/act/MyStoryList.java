/*
 * Shows a list of stories saved on the device, in one of two modes picked by the launching
 * intent's "flag" extra: downloaded stories read from Musicdb, or one named favourites list read
 * from StoryAdb. Both modes turn database rows into maps in the shared data list, which backs a
 * MyStoryAdapter whose thumbnails load through an ImageFetcher with a memory cache. Tapping an
 * item copies the whole list into Config.list, stops PlayMusicServer and opens StoryPlay. A long
 * press asks before removing the entry and then reloads data from the database. Touch events are
 * also fed to a gesture detector, so a rightward fling that starts at the left edge closes the
 * screen.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyStoryAdapter;
import com.ci123.baby.tool.Musicdb;
import com.ci123.baby.tool.StoryAdb;
import com.ci123.baby.tool.Utility;
import com.welvonix.music.server.PlayMusicServer;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only onCreate reads the database; the list is reloaded later only after a confirmed delete.
 */
public class MyStoryList extends BaseActivity{
	
	/**
	 * Each map holds the keys "mp3", "time", "img", "subject" and "title". The click handlers read
	 * these keys by position, so every map must have all of them.
	 */
	List<Map<String, Object>> data;
	ListView list;
	Button toolbarbuttonbacktomemu;
	TextView toolbar_text,notice;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	/**
	 * Set once by the pre-draw listener. hasMeasured stops later passes from resizing the button
	 * again.
	 */
	int height;
	boolean hasMeasured;
	MyStoryAdapter myStoryAdapter;
	private Musicdb adb;//本地数据库
	private StoryAdb adb2;//本地数据库
	private Cursor sql;//游标
	String musictime;//音乐时长
	String musicimg;//音乐图片
	String musicname;//音乐名字subject
	String musicnameall;//音乐名字title
	String musicmp;//音乐mp3
		HashMap<String, String> hashmap = null;
		private GestureDetector swipeDetector;
		
		
		public final String IMAGE_CACHE_DIR = "Menu_thumbs";

		/**
		 * The main bitmap worker that will be used for all images in the list.
		 */
		public ImageFetcher mImageFetcher;

		/**
		 * Cache构造器的参数class。
		 */
		public ImageCache.ImageCacheParams cacheParams;


	/**
	 * Order matters: the image fetcher must exist before the adapter is built, and the toolbar
	 * views must be found before the pre-draw listener can read their layout params.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystorylist);
		cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);

		// The memory class is in megabytes, and multiplying before the integer division keeps
		// precision. A memory class of 48 gives 1024*1024*48/3 = 16777216 bytes, a third of the
		// app's heap.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3; // 在内存中为图片的缓存大小

		mImageFetcher = new ImageFetcher(this, 144);

		mImageFetcher.setLoadingImage(R.drawable.nullpic_story);// 加载时显示图片
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
		
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		toolbarbuttonbacktomemu=(Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome=(RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// The toolbar's measured height is only known after layout, so it is read in the first
		// pre-draw pass instead of here in onCreate.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(!hasMeasured)
				{
					height =toolbarhome.getMeasuredHeight();
					hasMeasured=true;
					toolbarbuttonbacktomemuparams.height=height;
					// The back button is made square to the toolbar height and then widened by
					// 20%. A height of 50 px gives a 50 x 60 px button, and the cast truncates any
					// fraction.
					toolbarbuttonbacktomemuparams.width=(int)(height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				// Returning true lets the current frame draw. This listener stays registered, so
				// the hasMeasured check is what limits the work to the first pass.
				return true;
			}
		});
		
		
		
		toolbar_text=(TextView) findViewById(R.id.toolbar_text);
		notice=(TextView) findViewById(R.id.notice);
		// The intent must carry extras with a "flag" entry. Any value other than "downloadstory"
		// selects favourites mode, which also needs a "storylistname" extra.
		if(getIntent().getExtras().get("flag").equals("downloadstory")){
		toolbar_text.setText("已下载故事");
		data = new ArrayList<Map<String, Object>>();
		adb = new Musicdb(this);
		sql = adb.getFileSet();
		if (sql != null && sql.getCount() > 0) {
			while (sql.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
					musictime = sql
							.getString(sql.getColumnIndex("MUSICTIME"));
					musicimg = sql.getString(sql.getColumnIndex("MUSICIMG"));
					musicname = sql.getString(sql.getColumnIndex("MUSICNAME"));
					musicnameall = sql.getString(sql.getColumnIndex("MUSICNAMEALL"));
					// Downloaded files are not stored by path. The path is rebuilt from external
					// storage, the mp3 folder and the MUSICNAME value, so a name "abc" maps to
					// .../mp3/abc.mp3. Playback and delete rebuild the same path.
					map.put("mp3", Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/ci123/baby/mp3/"
							+ musicname
							+ ".mp3");
					map.put("time", musictime);
					map.put("img", musicimg);
					map.put("subject", musicname);
					map.put("title", musicnameall);
					data.add(map);
			}
		}
		sql.close();
		if (adb.getDatabase() != null) {
			adb.getDatabase().close();
		}
		PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
		list = listapp.getRefreshableView();
		// Build.VERSION.SDK is the API level as a string. Overscroll glow is turned off from API
		// 11 onward.
		if(Integer.parseInt(Build.VERSION.SDK) > 10)
		{
			list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
		myStoryAdapter = new MyStoryAdapter(data, this, mImageFetcher);
		// The adapter is attached only when rows exist. With no rows, the notice text is shown in
		// place of the list.
		if(data.size()==0){
			notice.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}else{
			notice.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);

		list.setAdapter(myStoryAdapter);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				    // Config.list is replaced with the whole visible list, so the player can step
				    // through the rest of the stories. Playback in PlayMusicServer is stopped
				    // before the new screen starts.
				    Config.list.clear();
				    Config.list.addAll(data);
				    PlayMusicServer.stop();
				Intent intent = new Intent(MyStoryList.this, StoryPlay.class);
				intent.putExtra("from", "mystory");
				intent.putExtra("img", data.get(position).get("img").toString());
				intent.putExtra("mp3", Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/ci123/baby/mp3/"
						+ data.get(position).get("subject").toString()
						+ ".mp3");
				intent.putExtra("subject", data.get(position).get("subject").toString());
				intent.putExtra("title", data.get(position).get("title").toString());
				// The id sent is the tapped position as a string, which is the index into the list
				// just copied to Config.list.
				intent.putExtra("id", position + "");
				startActivity(intent);

			}

		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				new AlertDialog.Builder(MyStoryList.this)
						.setTitle("删除提醒")
						.setMessage("确定删除这首儿歌故事吗？")
						.setIcon(R.drawable.icon)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

										// Confirming removes the mp3 file if it exists and then
										// deletes the Musicdb row keyed by the same subject. The
										// file check means a missing file still lets the row be
										// removed.
										File f=new File(Environment.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/ci123/baby/mp3/"
												+ data.get(position)
												.get("subject").toString()
												+ ".mp3");
										if(f.exists()){
											f.delete();
										}
										adb.DELECTFileSet(data.get(position)
												.get("subject").toString());
										// The list is cleared and refilled in place, not replaced.
										// The adapter was built with this same list object, so
										// notifyDataSetChanged below shows the reloaded rows.
										data.clear();
										// A new Musicdb is opened here because the database from
										// onCreate was closed after the first load.
										adb = new Musicdb(MyStoryList.this);
										sql = adb.getFileSet();
										if (sql != null && sql.getCount() > 0) {
											while (sql.moveToNext()) {
												Map<String, Object> map = new HashMap<String, Object>();
												
													musictime = sql
															.getString(sql
																	.getColumnIndex("MUSICTIME"));
													musicimg = sql
															.getString(sql
																	.getColumnIndex("MUSICIMG"));
													musicname = sql
															.getString(sql
																	.getColumnIndex("MUSICNAME"));
													musicnameall = sql
															.getString(sql
																	.getColumnIndex("MUSICNAMEALL"));
													map.put("mp3",
															Environment
																	.getExternalStorageDirectory()
																	.getAbsolutePath()
																	+ "/ci123/baby/mp3/"
																	+ musicname
																	+ ".mp3");
													map.put("time", musictime);
													map.put("img", musicimg);
													map.put("subject", musicname);
													map.put("title", musicnameall);
													data.add(map);
												}
											}
										
										sql.close();
										if (adb.getDatabase() != null) {
											
											adb.getDatabase().close();
										}
										myStoryAdapter.notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
				// The long press is consumed, so the item's click does not also run.
				return true;
			}

		});

		}else{
			toolbar_text.setText("已收藏故事");
			data = new ArrayList<Map<String, Object>>();
			adb2 = new StoryAdb(this);
			// Favourites are scoped to the list named by the "storylistname" extra. The same name
			// is passed again on reload and on delete.
			sql = adb2.getFileSet(getIntent().getExtras().getString("storylistname").toString());
			if (sql != null && sql.getCount() > 0) {
				while (sql.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
						musictime = sql
								.getString(sql.getColumnIndex("STORYTIME"));
						musicimg = sql.getString(sql.getColumnIndex("STORYIMG"));
						musicname = sql.getString(sql.getColumnIndex("STORYNAME"));
						musicnameall = sql.getString(sql.getColumnIndex("STORYNAMEALL"));
						musicmp=sql.getString(sql.getColumnIndex("STORYMP"));
						// Rows with an empty STORYIMG are left out of the list. Unlike downloads,
						// "mp3" comes straight from the STORYMP column, so playback may use a
						// remote or stored address instead of a rebuilt local path.
						if(!musicimg.equals("")){
						map.put("mp3", musicmp);
						map.put("time", musictime);
						map.put("img", musicimg);
						map.put("subject", musicname);
						map.put("title", musicnameall);
						data.add(map);
						}
				}
			}
			sql.close();
			if (adb2.getDatabase() != null) {
				adb2.getDatabase().close();
			}
			PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
			list = listapp.getRefreshableView();
			if(Integer.parseInt(Build.VERSION.SDK) > 10)
			{
				list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			}
			myStoryAdapter = new MyStoryAdapter(data, this, mImageFetcher);
			if(data.size()==0){
				notice.setText("亲,您还没有添加收藏哦~");
				notice.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
			}else{
				notice.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);

			list.setAdapter(myStoryAdapter);
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 Config.list.clear();
					    Config.list.addAll(data);
					    PlayMusicServer.stop();
					Intent intent = new Intent(MyStoryList.this, StoryPlay.class);
					intent.putExtra("from", "mystoryadd");
					intent.putExtra("img", data.get(position).get("img").toString());
					intent.putExtra("mp3", data.get(position).get("mp3").toString());
					intent.putExtra("subject", data.get(position).get("subject").toString());
					intent.putExtra("title", data.get(position).get("title").toString());
					intent.putExtra("id", position + "");
					startActivity(intent);

				}

			});
			
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, long id) {

					new AlertDialog.Builder(MyStoryList.this)
							.setTitle("提醒")
							.setMessage("确定将所选儿歌移除吗？")
							.setIcon(R.drawable.icon)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {

										
											// Only the database entry in this favourites list is
											// removed; no file is deleted. The reload below
											// repeats the onCreate query and the empty-image
											// filter.
											adb2.DELECTFileSet(getIntent().getExtras().getString("storylistname"), data.get(position)
													.get("subject").toString());
											data.clear();
											// The same reopen-and-reload pattern as the download
											// delete: this keeps data as the same object the
											// adapter holds, then notifies it.
											adb2 = new StoryAdb(MyStoryList.this);
											sql = adb2.getFileSet(getIntent().getExtras().getString("storylistname").toString());
											if (sql != null && sql.getCount() > 0) {
												while (sql.moveToNext()) {
													Map<String, Object> map = new HashMap<String, Object>();
														musictime = sql
																.getString(sql
																		.getColumnIndex("STORYTIME"));
														musicimg = sql
																.getString(sql
																		.getColumnIndex("STORYIMG"));
														musicname = sql
																.getString(sql
																		.getColumnIndex("STORYNAME"));
														musicnameall = sql
																.getString(sql
																		.getColumnIndex("STORYNAMEALL"));
														musicmp=sql.getString(sql.getColumnIndex("STORYMP"));
														if(!musicimg.equals("")){
														map.put("mp3", musicmp);
														map.put("time", musictime);
														map.put("img", musicimg);
														map.put("subject", musicname);
														map.put("title", musicnameall);
														data.add(map);
														}
													}
												}
											
											sql.close();
											if (adb2.getDatabase() != null) {
												
												adb2.getDatabase().close();
											}
											myStoryAdapter.notifyDataSetChanged();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {

										}
									}).show();
					return true;
				}

			});
		}

	
	}
	
	/**
	 * Every touch reaches the detector before normal dispatch, so a fling is seen even over the
	 * list, which would otherwise consume it. The detector's result is ignored and normal handling
	 * always runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Thresholds are fixed when the activity is created. The distance scales with screen width and
	 * the speed comes from the platform's minimum fling velocity.
	 */
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// A quarter of the screen width: on a 720 px wide screen a fling must travel more than
			// 180 px.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = viewConfig
					.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A right-to-left fling is matched but does nothing. A left-to-right fling closes the
			// screen only if it is long and fast enough and starts within 100 px of the left edge.
			// A fling from x=50 to x=300 on a 720 px screen moves 250 > 180 and starts at 50 <=
			// 100, so it closes.
			if ((e1.getX() - e2.getX()) > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
			} else if ((e2.getX() - e1.getX()) > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity
					&& e1.getX() <= 100) {
				// 从左边缘向右滑动时关闭页面
				doGesture();
			}
			// Returning true here does not block other handling, because dispatchTouchEvent
			// ignores the detector's result.
			return true;
		}

	}
	
	/**
	 * Called by the swipe gesture; closing the screen returns to whatever opened it.
	 */
	public void doGesture() {
		finish();
	}

}
