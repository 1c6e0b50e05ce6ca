/*
 * Robolectric tests that drive the app through its real activities, fragments, database and
 * settings, covering quotes, favourites, schedules, alarms, notifications, started intents and
 * launch prompts. Helpers wrap the repeated steps: launching MainDrawerActivity and draining the
 * main looper, reaching the quote list as the container's first child, selecting drawer items,
 * answering dialogs and reading back what an activity started. Many checks depend on launch side
 * effects, such as seeding 23 quotes on first launch and setting alarms, and on counters in
 * MyApplication.mysettings, so each test expects to begin with an empty database and empty
 * settings.
 */
package com.solvoza.dailyclicks;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvoza.dailyclicks.data.quoteMaster;
import com.solvoza.dailyclicks.marketing.aboutAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyClicksTest {
    /**
     * The Robolectric application, used for system services and for sending broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start, resume and visible; idling afterwards runs
     * posted work such as fragment transactions and dialogs.
     */
    private static MainDrawerActivity launch(Intent intent) {
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work is done before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainDrawerActivity activity) {
        // Assumes the fragment's RecyclerView is the first child placed in R.id.container.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    private static int firstShown(MainDrawerActivity activity) {
        // The adapter position of the first visible row, used to check where scrolling stopped.
        return ((LinearLayoutManager) list(activity).getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static void select(MainDrawerActivity activity, int id) {
        // Calls the drawer listener directly with the real menu item instead of opening the drawer
        // and clicking.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        idle();
    }

    private static void clickStar(MainDrawerActivity activity, int position) {
        // The row must be laid out already; findViewHolderForAdapterPosition gives null for rows
        // off screen.
        list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chkStar).performClick();
    }

    /** Clicks the latest dialog's positive button and gives its message. */
    private static String clickYes() {
        // Assumes the latest dialog is an AlertDialog; any other dialog type fails the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    /** What the activity started last: a chooser's shared text, a component, or action and data. */
    private static String started(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see starts in
        // order; with nothing started it returns null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // For a chooser the shared text sits in the wrapped intent, so that inner intent is
        // reported.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return shared.getAction() + " " + shared.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (intent.getComponent() != null) return intent.getComponent().getShortClassName();
        // Parts that are absent print as "null", as the expected strings show.
        return intent.getAction() + " " + intent.getDataString() + " " + intent.getStringExtra(Intent.EXTRA_SUBJECT);
    }

    private List<ScheduledAlarm> alarms() {
        // Alarms currently held by the shadow AlarmManager.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    // Quote store and lists

    @Test
    public void firstLaunchSeedsQuotesOnce() {
        // The first launch seeds 23 quotes; a second launch must not add more, which the store
        // count checks.
        assertEquals(23, list(launch(null)).getAdapter().getItemCount());
        launch(null);
        assertEquals(23, quoteMaster.getAllQuotes().size());
    }

    @Test
    public void starringMovesQuoteInAndOutOfFavourites() {
        MainDrawerActivity activity = launch(null);
        // Stars the second row, so favourites must then hold exactly that one quote.
        clickStar(activity, 1);
        select(activity, R.id.nav_favourites);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        // In favourites the same quote sits at position 0; unstarring it and reselecting must give
        // an empty list.
        clickStar(activity, 0);
        select(activity, R.id.nav_favourites);
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void localImageShowsInItsRow() throws Exception {
        File file = File.createTempFile("quote", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small real PNG gives Glide a decodable file.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Marking the defaults as imported stops the seeding, so the temporary file is the only
        // quote and sits at position 0.
        MyApplication.mysettings.edit().putBoolean("defaultimported", true).commit();
        quoteMaster quote = new quoteMaster();
        quote.setQuoteText(file.getAbsolutePath());
        quoteMaster.addQuote(quote);

        ImageView image = list(launch(null)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgQuote);
        // Glide decodes off the main thread, so the loop sleeps and drains the looper until the
        // picture arrives or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000; image.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void quoteIdExtraScrollsToItsQuote() {
        launch(null);
        // The first launch seeds the store; the second passes the id of the quote at index 19, and
        // that row must be the first one shown.
        assertEquals(19, firstShown(launch(new Intent().putExtra("quoteid", quoteMaster.getAllQuotes().get(19).getId()))));
    }

    @Test
    public void storageRequestRunsFromListAndDenialAsksAgain() {
        MainDrawerActivity activity = launch(null);
        String storageMessage = activity.getString(R.string.txt_storage_permisson);
        // The storage prompt comes from the list fragment's permission request during launch.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(storageMessage, clickYes());
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, requested[0]);

        // -1 is PERMISSION_DENIED: a denial must bring up a new storage prompt.
        activity.onRequestPermissionsResult(MainDrawerActivity.REQUEST_CODE_ASK_PERMISSIONS, requested, new int[]{-1});
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(storageMessage, clickYes());
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        // 0 is PERMISSION_GRANTED: a grant must show no further dialog.
        activity.onRequestPermissionsResult(MainDrawerActivity.REQUEST_CODE_ASK_PERMISSIONS, requested, new int[]{0});
        assertSame(denied, ShadowDialog.getLatestDialog());
    }

    // Settings, schedules and notifications

    @Test
    public void settingsSwitchesThemeAndOpensSchedules() {
        TypedValue isLight = new TypedValue();
        MainDrawerActivity main = launch(null);
        // isLightTheme resolves to 0 under the default dark theme.
        main.getTheme().resolveAttribute(R.attr.isLightTheme, isLight, true);
        assertEquals(0, isLight.data);

        select(main, R.id.nav_setting);
        // Builds SettingActivity from the intent MainDrawerActivity started, as the system would.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The click turns the switch off and commits isDarkTheme as false, so the next launch must
        // pick the light theme.
        settings.findViewById(R.id.switchDarkTheme).performClick();
        launch(null).getTheme().resolveAttribute(R.attr.isLightTheme, isLight, true);
        assertTrue(isLight.data != 0);

        settings.findViewById(R.id.txtManageSchedules).performClick();
        assertEquals(".ManageSchedulesActivity", started(settings));
    }

    @Test
    public void addedTimesAreListedStoredAndScheduled() {
        launch(null);
        ManageSchedulesActivity schedules = Robolectric.buildActivity(ManageSchedulesActivity.class).setup().get();
        for (int[] time : new int[][]{{7, 5}, {21, 30}}) {
            schedules.findViewById(R.id.txtAddNewNote).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(time[0], time[1]);
            picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Times are stored zero-padded, each followed by a comma.
        assertEquals("07:05,21:30,", MyApplication.mysettings.getString("scheduletext", null));
        assertEquals(2, ((RecyclerView) schedules.findViewById(R.id.viewNoteList)).getAdapter().getItemCount());
        // Counts every alarm held, including any set during launch, not only the two new times.
        assertEquals(3, alarms().size());

        schedules.findViewById(R.id.btnClose).performClick();
        assertTrue(schedules.isFinishing());
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensItsQuote() throws Exception {
        launch(null);
        // Sends the first held alarm's PendingIntent directly, delivering its broadcast as the
        // alarm would; this assumes that alarm targets NotificationReceiver.
        alarms().get(0).operation.send();
        idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The channel the notification names must exist.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Launching with the tap intent must scroll to the quote it names.
        assertEquals(tap.getIntExtra("quoteid", -1), quoteMaster.getAllQuotes().get(firstShown(launch(tap))).getId());
    }

    @Test
    public void connectivityChangeReschedulesEverything() {
        MyApplication.mysettings.edit().putString("scheduletext", "08:00,").commit();
        // The implicit connectivity broadcast must reach the receiver that redoes all schedules.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();

        List<String> targets = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + " " + alarm.interval);
        }
        Collections.sort(targets);
        // 43200000 and 86400000 are AlarmManager.INTERVAL_HALF_DAY and INTERVAL_DAY in
        // milliseconds; sorting makes the check independent of the order alarms are held in.
        assertEquals(Arrays.asList(".NetworkChangeReceiver 43200000", ".NotificationReceiver 86400000",
                ".NotificationReceiver 86400000"), targets);
    }

    // Share, suggest, more apps, prompts and about

    @Test
    public void drawerAndMenuItemsStartTheirIntents() {
        MainDrawerActivity activity = launch(null);
        // The expected texts come from the app's string resources and its package name.
        String share = Intent.ACTION_SEND + " Picture quotes every day: https://play.google.com/store/apps/details?id=com.solvoza.dailyclicks";
        String moreApps = Intent.ACTION_VIEW + " market://search?q=pub:Solvoza null";

        select(activity, R.id.nav_share);
        assertEquals(share, started(activity));
        select(activity, R.id.nav_send);
        assertEquals(Intent.ACTION_SENDTO + " mailto:suggestions@community.example Suggestion for DailyClicks", started(activity));
        select(activity, R.id.nav_moreapps);
        assertEquals(moreApps, started(activity));
        select(activity, R.id.nav_about);
        assertEquals(".marketing.aboutAppActivity", started(activity));

        // The action_suggest item is expected to open the about screen, not the suggestion email.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_suggest));
        assertEquals(".marketing.aboutAppActivity", started(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_moreapps));
        assertEquals(moreApps, started(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(share, started(activity));

        activity.findViewById(R.id.viewJoinGPlus).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://community.example/join null", started(activity));
    }

    @Test
    public void promptsComeOnEveryThirdFifthAndSeventhLaunch() {
        // Granting storage first keeps the permission prompt away, so only launch prompts are
        // counted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String invite = "Join the DailyClicks community?|VIEW https://community.example/join";
        // Launches 1 to 7 in order: invite on 3 and 6, rating on 5, sharing on 7; each entry is
        // the message, a bar, then the yes intent's action and the start of its data or text.
        String[] expected = {null, null, invite, null, "Do you like DailyClicks? Please rate it.|VIEW market://details?id=",
                invite, "Share DailyClicks with your friends?|SEND Picture quotes"};
        for (String prompt : expected) {
            int shownBefore = ShadowDialog.getShownDialogs().size();
            MainDrawerActivity activity = launch(null);
            // A launch must show one new dialog when a prompt is due and none otherwise.
            assertEquals(prompt == null ? shownBefore : shownBefore + 1, ShadowDialog.getShownDialogs().size());
            if (prompt != null) {
                String[] messageAndYes = prompt.split("\\|");
                assertEquals(messageAndYes[0], clickYes());
                // The intent started by "yes" must carry the expected action, with its data or
                // shared text starting as listed.
                assertTrue(started(activity).startsWith("android.intent.action." + messageAndYes[1]));
            }
        }
    }

    @Test
    public void aboutShowsNameAndVersion() {
        aboutAppActivity about = Robolectric.buildActivity(aboutAppActivity.class).setup().get();
        assertEquals("DailyClicks", ((TextView) about.findViewById(R.id.txtAppName)).getText().toString());
        // The test build's versionName is expected to be "1.0".
        assertEquals("1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    }
}
