/*
 * Shows and removes the one "now playing" notification. Both methods use notification id 0, so
 * each show replaces the previous one, and clear removes whichever is present. A tap opens
 * StoryPlay with an "id" extra.
 */
package com.welvonix.music.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.ci123.baby.R;
import com.ci123.baby.act.StoryPlay;

public class NotiFicationUtil {

	private static Notification notification;

	//通知管理器
	private static NotificationManager notificationManager;

	/**显示通知*/
	public static void showNotification(Context context,String musicName){
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the app icon, an empty ticker text and the current time.
		notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());

		//标记常驻
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		//提醒方式
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;

		CharSequence contentTitle = "";
		CharSequence contentText = "正在播放 "+" "+musicName;
		Intent notificationIntent = new Intent(context, StoryPlay.class);// 主界面 入口
		// The tap opens StoryPlay with "id" set to "-1".
		notificationIntent.putExtra("id", "-1");
		//开启发送服务
		PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);

		notificationManager.notify(0, notification);
	}
	/**隐藏通知*/
	public static void clearNotification(Context context){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels id 0, the same id that showNotification posts with.
		notificationManager.cancel(0);
	}

}
