/*
 * Runs the app's main screen. It applies the saved theme, builds the toolbar and navigation
 * drawer, seeds a starter set of image entries once, shows the quote list fragment and schedules
 * notifications. Drawer and toolbar menu items either swap the fragment held in R.id.container or
 * start another screen or Utilities action. The preferences object in MyApplication.mysettings
 * holds the shared flags: "isDarkTheme" is read before the layout is built, "defaultimported"
 * guards the seeding, and "quoteidforNewFlag" is reset whenever the activity stops.
 * askAllPermission asks for storage access, and the answer comes back through
 * onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
 */
package com.solvoza.dailyclicks;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvoza.dailyclicks.data.quoteMaster;
import com.solvoza.dailyclicks.marketing.Utilities;
import com.solvoza.dailyclicks.marketing.aboutAppActivity;

public class MainDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Both request paths in askAllPermission pass this code. onRequestPermissionsResult matches on
     * it to pick out the storage answer and hands any other code to the superclass.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1234;

    /**
     * Replaces whatever fragment is in R.id.container, so only one screen fragment is shown at a
     * time. The tag is Class.toString(), e.g. "class com.solvoza.dailyclicks.QuoteListFragment",
     * so each fragment type gets its own tag. commit() runs the change later on the main thread,
     * and it throws if it is called after the activity has saved its state.
     */
    private void showFragment(Fragment currentFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, currentFragment, currentFragment.getClass().toString());
        fragmentTransaction.commit();
    }

    /**
     * Shows a two-button dialog with the localized OK and Cancel labels. The listener for the
     * tapped button runs, and the dialog closes itself afterwards.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.txt_Ok), okListener)
                .setNegativeButton(getString(R.string.txt_Cancel), cancelListener)
                .create().show();
    }

    /**
     * Below API 23, storage permission is granted at install time, so the method returns at once.
     * It also returns when the permission is already held. Otherwise the platform's rationale flag
     * picks the path. When the flag is false (for example on the first request), an explanation
     * dialog appears first and the system prompt follows only if OK is tapped. When the flag is
     * true (after an earlier denial), the prompt is shown directly.
     */
    public void askAllPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // This branch is for the case where the rationale flag is false. The request is made
            // inside the OK listener, so Cancel leaves the permission unrequested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showMessageOKCancel(getString(R.string.txt_storage_permisson),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                                }

                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // Returning here stops the direct request below from firing while the explanation
                // dialog is still open.
                return;
            }

            // This is reached only when the rationale flag is true. The user's answer arrives
            // asynchronously in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            }

            return;
        }

    }

    @Override
    protected void onStop() {
        // Sets the stored value to 0 each time the activity leaves the foreground. commit() writes
        // synchronously, so the value is saved before the superclass stop logic runs.
        MyApplication.mysettings.edit().putInt("quoteidforNewFlag", 0).commit();

        super.onStop();
    }

    /**
     * Inserts 23 starter entries through quoteMaster.addQuote, but only while "defaultimported" is
     * false. Every entry has 0 stars, an empty language and author, the flag "new", the category
     * "famous", and the same image address for both text and description. The guard flag is set
     * only after the last insert. If a run stops partway, the next launch repeats every insert,
     * including the ones already stored.
     */
    public void createInitialQuotes() {
        boolean isDefaultImportDone = MyApplication.mysettings.getBoolean("defaultimported", false);
        if (isDefaultImportDone) return;

        quoteMaster quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        // Each entry reads the clock on its own, so the creation times of the entries can differ
        // by a few milliseconds.
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setDescription("https://i.imgur.com/8hvMsLf.jpg");
        quote.setCategory("famous");
        quote.setQuoteText("https://i.imgur.com/8hvMsLf.jpg");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/RseQUq8.jpg");
        quote.setDescription("https://i.imgur.com/RseQUq8.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/UfmEpQE.jpg");
        quote.setDescription("https://i.imgur.com/UfmEpQE.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/K4hlieg.jpg");
        quote.setDescription("https://i.imgur.com/K4hlieg.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/jHNZ1DS.jpg");
        quote.setDescription("https://i.imgur.com/jHNZ1DS.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/qATUSy5.jpg");
        quote.setDescription("https://i.imgur.com/qATUSy5.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/clEQJkE.jpg");
        quote.setDescription("https://i.imgur.com/clEQJkE.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/kdhFNWp.jpg");
        quote.setDescription("https://i.imgur.com/kdhFNWp.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/OVNb8L3.jpg");
        quote.setDescription("https://i.imgur.com/OVNb8L3.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/WnYSlyj.jpg");
        quote.setDescription("https://i.imgur.com/WnYSlyj.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/bUhwOZX.jpg");
        quote.setDescription("https://i.imgur.com/bUhwOZX.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/WiVwPSF.jpg");
        quote.setDescription("https://i.imgur.com/WiVwPSF.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/ncj4ZjC.jpg");
        quote.setDescription("https://i.imgur.com/ncj4ZjC.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/KfMnUZ1.jpg");
        quote.setDescription("https://i.imgur.com/KfMnUZ1.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/xdcBQzu.jpg");
        quote.setDescription("https://i.imgur.com/xdcBQzu.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/vHd7aH4.jpg");
        quote.setDescription("https://i.imgur.com/vHd7aH4.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/mfAJ79P.jpg");
        quote.setDescription("https://i.imgur.com/mfAJ79P.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/5c3iYGT.jpg");
        quote.setDescription("https://i.imgur.com/5c3iYGT.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/e8Dbjyv.jpg");
        quote.setDescription("https://i.imgur.com/e8Dbjyv.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/YsZhzqq.jpg");
        quote.setDescription("https://i.imgur.com/YsZhzqq.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/J8EAqnM.jpg");
        quote.setDescription("https://i.imgur.com/J8EAqnM.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/SpOIkPp.jpg");
        quote.setDescription("https://i.imgur.com/SpOIkPp.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        quote = new quoteMaster();
        quote.set_star(0);
        quote.set_language("");
        quote.set_dummyflag("new");
        quote.setCreatedOn(System.currentTimeMillis());
        quote.setQuoteText("https://i.imgur.com/m6Fem9M.jpg");
        quote.setDescription("https://i.imgur.com/m6Fem9M.jpg");
        quote.setCategory("famous");
        quote.setAuthor("");
        quoteMaster.addQuote(quote);

        // Storing true here makes every later call return at the guard check above. commit() saves
        // it synchronously.
        MyApplication.mysettings.edit().putBoolean("defaultimported", true).commit();
    }

    /**
     * If the drawer is open, Back only closes it. If it is closed, the normal Back handling
     * applies, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that views are
        // inflated with it. The default is true, so the dark theme applies unless false has been
        // stored.
        boolean isDarkTheme = MyApplication.mysettings.getBoolean("isDarkTheme", true);
        if (isDarkTheme) {
            setTheme(R.style.ThemeBaseDark);
        }

        super.onCreate(savedInstanceState);

        // Setting the status and navigation bar colors needs API 21. The
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag is needed for those colors to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer. Registering the toggle as a drawer
        // listener animates the icon as the drawer moves, and syncState() matches the icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Tapping this drawer view opens Utilities.COMMUNITY_URL.
        View headerLayout = navigationView.findViewById(R.id.viewJoinGPlus);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.launchURL(Utilities.COMMUNITY_URL, MainDrawerActivity.this);
            }
        });

        // Puts this instance in a static field so that code without an activity reference can
        // reach it.
        MyApplication.mActivity = this;
        // Seeding runs before the list fragment is created and shown. After the first launch it is
        // only a preference read.
        createInitialQuotes();

        Fragment frag = new QuoteListFragment();
        // Passes any extras from the launching intent on to the list fragment as its arguments. A
        // launch with no extras gives the fragment no arguments.
        if (getIntent() != null && getIntent().getExtras() != null) {
            frag.setArguments(getIntent().getExtras());
        }

        showFragment(frag);

        // Notifications are rescheduled every time this activity is created.
        SettingActivity.scheduleDefaultNotification(getApplicationContext());
        SettingActivity.scheduleAllNotification(getApplicationContext());

        Utilities.ProcessGoogleCommunityInvite(this);
        Utilities.ProcessForRating(this);
        Utilities.ProcessForSharing(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each known item either swaps the fragment or starts another screen or action. The drawer
     * closes in every case. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            showFragment(new QuoteListFragment());
        } else if (id == R.id.nav_favourites) {
            showFragment(new FavQuoteListFragment());
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            Utilities.shareApp(MainDrawerActivity.this);
        } else if (id == R.id.nav_send) {
            Utilities.sendSuggestion(MainDrawerActivity.this);
        } else if (id == R.id.nav_moreapps) {
            Utilities.launchMarketForMoreApps(MainDrawerActivity.this);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(this, aboutAppActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the about screen start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * After the three known items run their action, the call still falls through to the
     * superclass, which supplies the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_suggest) {
            Intent intent = new Intent(this, aboutAppActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.action_moreapps) {
            Utilities.launchMarketForMoreApps(MainDrawerActivity.this);
        } else if (id == R.id.action_share) {
            Utilities.shareApp(MainDrawerActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // A denial brings up the same explanation dialog, but both buttons only dismiss
                // it. An empty results array, as happens when the request is interrupted, shows
                // nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showMessageOKCancel(getString(R.string.txt_storage_permisson),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    return;
                }

                break;
            }

            default:
                // Request codes other than the storage one go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
