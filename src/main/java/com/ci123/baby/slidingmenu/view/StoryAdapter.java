/*
 * Binds each story map (img, mp3, subject, content, flagdownload, plus the album title read from
 * the first item) to a reused row and wires three row actions. The add area opens a list picker or
 * a new-list screen depending on what StoryAdb holds; the play area hands the whole list to
 * StoryPlay; the download area queues the mp3 with DownloadManager and registers a
 * DownloadCompleteReceiver. When that receiver matches its id it updates the shared item map and
 * Musicdb, and then redraws the list through StoryListinner.storyAdapter, so the next getView
 * shows the row as downloaded. The fields adb, manager and receiver are overwritten by the latest
 * getView or download click and read later by the receivers.
 */
package com.ci123.baby.slidingmenu.view;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.act.CiAddStory;
import com.ci123.baby.act.CiAddStorylist;
import com.ci123.baby.act.StoryListinner;
import com.ci123.baby.act.StoryPlay;
import com.ci123.baby.tool.Musicdb;
import com.ci123.baby.tool.StoryAdb;
import com.welvonix.music.server.PlayMusicServer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故事列表的适配器
 */
public class StoryAdapter extends ArrayAdapter<Map<String, Object>> {
	Context context;
	int resource;
	List<Map<String, Object>> objects;
	ListView listview;
	private StoryAdb storyadb;
	private Cursor sql;
	private Musicdb adb;
	HashMap<Long, Integer> mapid;// 记录下载的id和position
	/**
	 * Only the newest receiver is kept here; earlier ones stay registered on the application
	 * context until their own download completes.
	 */
	DownloadCompleteReceiver receiver;
	TextView textdownloadmp3;
	/**
	 * Replaced on every download click and read by every receiver's status query, so receivers use
	 * whichever manager was fetched last.
	 */
	DownloadManager manager;
	ImageView downloadmp3;
	HashMap<Integer, Boolean> hasdownload;
	String pic;

	public StoryAdapter(Context context, int resource,
			List<Map<String, Object>> objects, ImageFetcher mImageFetcher) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.objects = objects;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every item must carry this key, because toString on a missing value throws; only "1"
		// counts as downloaded.
		final String flagdownload = objects.get(position).get("flagdownload")
				.toString();
		// The adapter may only be attached to a ListView, otherwise this cast throws.
		listview = (ListView) parent;
		// New database helpers are made on every bind, and the receiver later writes through
		// whichever adb the most recent getView left.
		adb = new Musicdb(context);
		storyadb = new StoryAdb(context);
		// 便于ListView优化，为每一项文本加上tag
		ViewHolder holder;
		// 判断convertView是否为空，决定是从layout还是从旧视图中取出视图
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.storyimg = (ImageView) convertView
					.findViewById(R.id.storyimg);
			holder.playnow = (ImageView) convertView.findViewById(R.id.playnow);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.relaplaystory = (RelativeLayout) convertView
					.findViewById(R.id.relaplaystory);
			holder.reladownloadmp3 = (RelativeLayout) convertView
					.findViewById(R.id.reladownloadmp3);
			holder.relaaddmp3 = (RelativeLayout) convertView
					.findViewById(R.id.relaaddmp3);
			holder.downloadmp3 = (ImageView) convertView
					.findViewById(R.id.downloadmp3);
			holder.textdownloadmp3 = (TextView) convertView
					.findViewById(R.id.textdownloadmp3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured per bind for the listeners below; since all three listeners are set again on
		// every bind, a recycled row always acts on its current position.
		final String img = objects.get(position).get("img").toString();
		final String mp3 = objects.get(position).get("mp3").toString();
		final String titles = objects.get(position).get("subject").toString();
		holder.title.setText(titles);
		holder.time.setText(objects.get(position).get("content").toString());
		Picasso.with(context).load(img).placeholder(R.drawable.nullpicstory)
				.into(holder.storyimg);
		// 是否显示正在播放
		if (position == PlayMusicServer.playMusicId
				&& Config.FLAGforchangeadapter.equals(objects.get(position).get(
						"subject").toString())) {
			holder.playnow.setVisibility(View.VISIBLE);
		} else {
			holder.playnow.setVisibility(View.GONE);
		}
		// 判断是否下载过，设置下载页面显示状态
		if (flagdownload.equals("1")) {
			holder.downloadmp3.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.download_mp3));
			holder.textdownloadmp3.setText("已下载");
			holder.reladownloadmp3.setEnabled(false);
		} else {
			holder.downloadmp3.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.downloadstory));
			holder.textdownloadmp3.setText("下载");
			holder.reladownloadmp3.setEnabled(true);
		}
		// 收藏按钮监听：已有收藏列表时选择列表添加，否则新建收藏
		holder.relaaddmp3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null or empty cursor selects CiAddStory; a cursor with at least one row
				// selects CiAddStorylist, and both screens get the same five extras.
				sql = storyadb.getFileSetStorylist();
				if (sql != null && sql.getCount() > 0) {
					Intent intent = new Intent(context, CiAddStorylist.class);
					intent.putExtra("storyname", titles);
					intent.putExtra("storytime", objects.get(position)
							.get("content").toString());
					intent.putExtra("storyimg", img);
					intent.putExtra("storynameall", objects.get(0).get("title")
							.toString());
					intent.putExtra("storymp", objects.get(position)
							.get("mp3").toString());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, CiAddStory.class);
					intent.putExtra("storyname", titles);
					intent.putExtra("storytime", objects.get(position)
							.get("content").toString());
					intent.putExtra("storyimg", img);
					intent.putExtra("storynameall", objects.get(0).get("title")
							.toString());
					intent.putExtra("storymp", objects.get(position)
							.get("mp3").toString());
					context.startActivity(intent);
				}
				if (sql != null) {
					sql.close();
				}
			}
		});
		/**
		 * 下载按钮
		 */
		holder.reladownloadmp3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The file name is the subject, so a story titled "A" is saved as
				// .../ci123/baby/mp3/A.mp3.
				File imagedir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/ci123/baby/mp3/");
				File target = new File(imagedir, titles + ".mp3");
				// A subject such as "../x" resolves to .../ci123/baby/x.mp3, fails the check, and
				// the click does nothing.
				if (!isInsideDir(imagedir, target)) {
					return;
				}
				// The receiver holds the item's map object rather than its position, so the flag
				// lands on that entry.
				receiver = new DownloadCompleteReceiver(objects.get(position));
				StoryListinner.download_top_background.setVisibility(View.VISIBLE);
				String url = mp3;
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(url));
				// 设置允许使用的网络类型，这里只允许wifi
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				request.setDescription(titles);
				request.setTitle("儿歌下载");
				// 在通知栏中显示，默认就是显示的
				if (Build.VERSION.SDK_INT >= 11) {
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
				}
				// The directory is created before enqueue so that the exact destination path
				// exists.
				if (!imagedir.exists()) {
					imagedir.mkdirs();
				}
				request.setDestinationUri(Uri.fromFile(target));
				manager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				long id = manager.enqueue(request);
				System.out.println("id======" + id);
				System.out.println("position==" + position);
				mapid = new HashMap<Long, Integer>();
				mapid.put(id, position);
				// The id must be set before registering, otherwise onReceive would compare
				// broadcasts against the default 0.
				receiver.id = id;
				// 注册广播接收器. It is registered on the application, so a download that ends after the
				// album was closed is still recorded.
				context.getApplicationContext().registerReceiver(receiver, new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
		});
		/**
		 * 播放按钮
		 */
		holder.relaplaystory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// StoryPlay reads the full album from Config.list; the position goes along as a
				// string in "id".
				Config.list.clear();
				Config.list.addAll(objects);
				PlayMusicServer.stop();
				Intent intent = new Intent(context, StoryPlay.class);
				intent.putExtra("from", "storyinner");
				intent.putExtra("img", img);
				intent.putExtra("mp3", mp3);
				intent.putExtra("subject", titles);
				intent.putExtra("title", objects.get(0).get("title").toString());
				intent.putExtra("id", position + "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
	 * test.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as .../mp3x/a.mp3 from passing as inside
			// .../mp3.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// If a path cannot be resolved, the file counts as outside and no download starts.
			return false;
		}
	}

	/**
	 * 下载完成的广播接收器，下载成功时才把该项标记为已下载
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {
		/**
		 * This is the same map object that sits in the adapter's list, so put changes what getView
		 * reads.
		 */
		Map<String, Object> map;
		long id;// the download this receiver waits for, set once it is queued

		/**
		 * The item is marked downloaded, and recorded in Musicdb, only when its own download ends
		 * successfully; a failed or still waiting download leaves the row showing "下载".
		 */
		public DownloadCompleteReceiver(Map<String, Object> map) {
			this.map = map;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long myDwonloadID = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// A completion for any other download skips the status check but still runs the
				// lines after this block.
				if (myDwonloadID == id) {
					// Its own download has ended, so this receiver is done with.
					StoryAdapter.this.context.getApplicationContext().unregisterReceiver(this);
					Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
					// If the download row is gone, moveToFirst is false and the item stays
					// unmarked.
					if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
						map.put("flagdownload", "1");
						// The database is closed right after, so each download works on a fresh
						// Musicdb from getView.
						adb.insertFileSet(map.get("content").toString(), map.get("img").toString(),
								map.get("subject").toString(), map.get("title").toString());
						if (adb.getDatabase() != null) {
							adb.getDatabase().close();
						}
					}
					c.close();
				}
				// Runs for every completion broadcast this receiver gets while registered, hiding
				// the shared banner and redrawing through the static adapter reference.
				StoryListinner.download_top_background
						.setVisibility(View.GONE);
				StoryListinner.storyAdapter.notifyDataSetChanged();

			}
		}

	}

	/**
	 * 提高listview效率
	 */
	static class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView textdownloadmp3;
		public ImageView downloadmp3;
		public ImageView storyimg;
		public ImageView playnow;
		public RelativeLayout relaplaystory;
		public RelativeLayout reladownloadmp3;
		public RelativeLayout relaaddmp3;
	}
}
