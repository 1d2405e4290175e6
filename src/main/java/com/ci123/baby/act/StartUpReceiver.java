/*
 * Starts BabyService when a broadcast arrives and a lookup by its fully qualified class name finds
 * it not already running.
 */
package com.ci123.baby.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ci123.baby.tool.Utility;

public class StartUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Utility.isServiceRunning(context, "com.ci123.baby.act.BabyService")) {
			Intent i = new Intent(context, BabyService.class);
			context.startService(i);

		}
	}
}
