/*
 * Hosts the settings screen and the static helpers that set the notification alarms. Every alarm
 * is a repeating RTC_WAKEUP alarm whose PendingIntent is keyed by receiver class and request code,
 * so scheduling again with the same pair replaces the earlier alarm instead of adding one. Request
 * code 0 serves both the 09:00 default for NotificationReceiver and the half-day check for
 * NetworkChangeReceiver, which stay apart because their intents name different classes; stored
 * times use codes from 1 up.
 */
package com.solvoza.dailyclicks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.Calendar;

/**
 * The dark-theme switch and the way to the schedules, and the alarms behind the notifications.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Switch switchDarkTheme = findViewById(R.id.switchDarkTheme);
        // Dark theme is on when the key has never been written.
        switchDarkTheme.setChecked(MyApplication.mysettings.getBoolean("isDarkTheme", true));
        switchDarkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is stored before the next activity
                // reads it.
                MyApplication.mysettings.edit().putBoolean("isDarkTheme", isChecked).commit();
            }
        });

        findViewById(R.id.txtManageSchedules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, ManageSchedulesActivity.class));
            }
        });
    }

    /**
     * Daily at 09:00.
     */
    public static void scheduleDefaultNotification(Context context) {
        scheduleDaily(context, 9, 0, 0);
    }

    /**
     * Daily at each "HH:mm" of "scheduletext", request codes 1, 2, ... in stored order.
     */
    public static void scheduleAllNotification(Context context) {
        // An empty setting splits into one empty string, which the isEmpty check skips; a trailing
        // comma as in "08:00," yields no empty last piece, because split drops trailing empties.
        String[] times = MyApplication.mysettings.getString("scheduletext", "").split(",");
        for (int i = 0; i < times.length; i++) {
            if (times[i].isEmpty()) continue;
            String[] hourMinute = times[i].split(":");
            // Each entry must be "HH:mm"; a malformed one throws and stops the loop, leaving later
            // times unscheduled. For "07:05,21:30," the codes are 1 and 2, so the codes follow the
            // stored order.
            scheduleDaily(context, Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), i + 1);
        }
    }

    /**
     * Every 12 hours NetworkChangeReceiver redoes all schedules.
     */
    public static void scheduleFixCheck(Context context) {
        // The first run comes half a day after this call, not at once.
        setRepeating(context, NetworkChangeReceiver.class, 0,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY);
    }

    private static void scheduleDaily(Context context, int hour, int minute, int requestCode) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // A time already reached today moves to tomorrow: called at 10:00, a 09:00 schedule first
        // fires at 09:00 the next day, and one set for exactly now also waits a day.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        setRepeating(context, NotificationReceiver.class, requestCode, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
    }

    private static void setRepeating(Context context, Class<?> receiver, int requestCode, long triggerAtMillis, long intervalMillis) {
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and setRepeating with the same
        // PendingIntent replaces that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent);
    }
}
