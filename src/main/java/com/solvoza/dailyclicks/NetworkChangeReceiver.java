/*
 * For every broadcast it receives, whatever the intent's action, it reruns the three
 * SettingActivity scheduling routines using the receiving context.
 */
package com.solvoza.dailyclicks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        SettingActivity.scheduleFixCheck(context);
        SettingActivity.scheduleDefaultNotification(context);
        SettingActivity.scheduleAllNotification(context);

    }

}
