/*
 * Sets up process-wide static state when the application starts: the default shared preferences, a
 * MarketingHelper, and the notification channels. Other classes read these static fields, so they
 * stay null until this onCreate runs. mActivity is filled in later by MainDrawerActivity.
 */
package com.solvoza.dailyclicks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvoza.dailyclicks.marketing.MarketingHelper;

public class MyApplication extends Application {
    public static SharedPreferences mysettings;
    public static Context mContext;
    public static Activity mActivity;
    public static MarketingHelper marketingHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        mysettings = PreferenceManager.getDefaultSharedPreferences(mContext);

        marketingHelper = new MarketingHelper();
        NotificationUtils.createChannels();

    }
}
