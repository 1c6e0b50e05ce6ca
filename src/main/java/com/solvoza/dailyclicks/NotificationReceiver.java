/*
 * Handles each notification alarm by loading every stored quote and posting one, chosen uniformly
 * at random through NotificationUtils. With no quotes stored it posts nothing.
 */
package com.solvoza.dailyclicks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvoza.dailyclicks.data.quoteMaster;

import java.util.List;
import java.util.Random;

/**
 * Receives the notification alarms and posts one stored quote, picked at random.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List<quoteMaster> quotes = quoteMaster.getAllQuotes();
        if (quotes.isEmpty()) return;
        NotificationUtils.showQuoteNotification(context, quotes.get(new Random().nextInt(quotes.size())));
    }
}
