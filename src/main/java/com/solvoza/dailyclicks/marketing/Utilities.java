/*
 * Starts outside intents for sharing, suggestions, store pages and the community link, and runs
 * the launch prompts. Each Process method adds one to its own counter through MarketingHelper on
 * every call and shows a yes/later dialog only when that count is a multiple of its interval, so
 * one call per launch gives prompts on launches 3, 5 and 7 and their multiples. Only "yes" starts
 * an intent, always from the activity passed in.
 */
package com.solvoza.dailyclicks.marketing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.solvoza.dailyclicks.MyApplication;
import com.solvoza.dailyclicks.R;

/**
 * Share, suggest and store links, and the prompts shown on some launches.
 */
public class Utilities {
    public static final String COMMUNITY_URL = "https://community.example/join";

    /**
     * Opens any URI with ACTION_VIEW, so web and market: links both go through here.
     */
    public static void launchURL(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is built from the running package name, so it follows the app's package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.txt_share_text)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.nav_share)));
    }

    public static void sendSuggestion(Activity activity) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.suggestion_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.suggestion_subject));
        activity.startActivity(intent);
    }

    public static void launchMarketForMoreApps(Activity activity) {
        launchURL("market://search?q=pub:" + activity.getString(R.string.publisher_name), activity);
    }

    /**
     * Every 3rd launch: asks to join the community.
     */
    public static void ProcessGoogleCommunityInvite(final Activity activity) {
        // The counter rises on every call, shown or not: calls 3, 6, 9 and so on show the invite.
        if (MyApplication.marketingHelper.countLaunch("communityinvitecount", 3)) {
            showPrompt(activity, R.string.txt_invite_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchURL(COMMUNITY_URL, activity);
                }
            });
        }
    }

    /**
     * Every 5th launch: asks for a rating in the store.
     */
    public static void ProcessForRating(final Activity activity) {
        // A separate counter key, so the rating prompt on launches 5, 10, ... counts independently
        // of the invite.
        if (MyApplication.marketingHelper.countLaunch("ratingcount", 5)) {
            showPrompt(activity, R.string.txt_rate_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchURL("market://details?id=" + activity.getPackageName(), activity);
                }
            });
        }
    }

    /**
     * Every 7th launch: asks to share the app.
     */
    public static void ProcessForSharing(final Activity activity) {
        if (MyApplication.marketingHelper.countLaunch("sharingcount", 7)) {
            showPrompt(activity, R.string.txt_share_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareApp(activity);
                }
            });
        }
    }

    /**
     * The negative button has no listener, so "later" only dismisses the dialog and the counter
     * goes on.
     */
    private static void showPrompt(Activity activity, int messageId, DialogInterface.OnClickListener yesListener) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.txt_yes, yesListener)
                .setNegativeButton(R.string.txt_later, null)
                .create().show();
    }
}
