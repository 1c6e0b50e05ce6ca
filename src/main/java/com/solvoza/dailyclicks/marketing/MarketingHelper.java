package com.solvoza.dailyclicks.marketing;

import com.solvoza.dailyclicks.MyApplication;

/**
 * Counts launches per prompt in MyApplication.mysettings.
 */
public class MarketingHelper {

    /**
     * Adds one to the count under key and tells whether it is now a multiple of every.
     */
    public boolean countLaunch(String key, int every) {
        int count = MyApplication.mysettings.getInt(key, 0) + 1;
        MyApplication.mysettings.edit().putInt(key, count).commit();
        return count % every == 0;
    }
}
