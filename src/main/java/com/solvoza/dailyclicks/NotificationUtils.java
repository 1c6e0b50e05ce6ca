/*
 * Builds the quote notification and registers the channel it is posted on. On Android 8 and later
 * createChannels must have run before a post, since the builder names CHANNEL_ID; createChannels
 * reads MyApplication.mContext, while showQuoteNotification uses the context it is given.
 */
package com.solvoza.dailyclicks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solvoza.dailyclicks.data.quoteMaster;

/**
 * The quote notification and its channel.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "dailyquotes";
    private static final int NOTIFICATION_ID = 1;

    public static void createChannels() {
        // Notification channels exist only from API 26; on older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    MyApplication.mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            MyApplication.mContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * A tap opens MainDrawerActivity with the int extra "quoteid" of the quote.
     */
    public static void showQuoteNotification(Context context, quoteMaster quote) {
        Intent intent = new Intent(context, MainDrawerActivity.class);
        intent.putExtra("quoteid", quote.getId());
        // The quote id as request code gives each quote its own PendingIntent, since extras alone
        // don't make two PendingIntents distinct; FLAG_UPDATE_CURRENT refreshes the extras when
        // one with that code already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, quote.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.txt_notification))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means a newly posted quote replaces any quote notification still showing.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
