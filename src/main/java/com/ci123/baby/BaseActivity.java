/*
 * Base activity that keeps every live instance in one shared static list, so a single call can
 * close them all, and forwards the resume and pause lifecycle events to the MobclickAgent
 * analytics calls.
 */
package com.ci123.baby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
* BaseActivity
* 把所有的activity放入一个栈中，方便最后按下时退出。
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
	/**
	 * Entries are added in onCreate and removed in onDestroy, so the list holds the activities
	 * that have been created but not yet destroyed.
	 */
	public static List<Activity> sAllActivity = new LinkedList<Activity>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		sAllActivity.add(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sAllActivity.remove(this);// 当前activity销毁时移除。
	}

	public static void exit() {
		// finish() only schedules destruction, so each activity's onDestroy removal runs after
		// this loop and the list is not changed while it is being iterated.
		for (Activity activity : sAllActivity) {
			activity.finish();// 关闭所有activity
		}
		sAllActivity.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
