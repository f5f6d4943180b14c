/*
 * Main screen shown after login, holding a navigation drawer and a fragment area whose back stack
 * is keyed by screen titles. onCreate installs a crash handler and reads an optional "beitragKey"
 * extra. If a pseudonym and password are both saved, it sets the session user, shows a blocking
 * progress dialog and registers a callback on the messaging token task; otherwise it forwards to
 * CUActivityLogin. Most drawer clicks store an item number and close the drawer, and
 * onDrawerClosed then calls selectDrawerItem. setActiveFragment adds screens under their title or
 * pops back to an existing one, and onBackPressed restores the toolbar title from the back stack
 * entry names.
 */
package com.pritelor.android.team.cfm;

import text.StringHelper;

import tasks.SuccessListenerEntry;
import tasks.TaskExecutors;
import tasks.TaskImpl;

import logging.AppLoggers;
import logging.Logger;

import app.catchup.task.BackendTask;
import app.catchup.task.MultiModeCallback;
import app.catchup.task.SettingsFragment;
import app.catchup.task.TokenUploadTask;

import app.news.NewsPagerFragment;
import app.news.WebDetailFragment;

import app.canteen.CampusListFragment;

import feedback.FeedbackFragment;

import app.event.EventListFragment;
import app.event.EventParticipationLogic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import actions.ButtonAction;

import exec.MainThreadExecutor;

import json.JsonBuilder;

import org.json.JSONObject;

import prefs.AppPreferences;

import app.booking.Login;

import app.support.CrashHandler;

import session.Session;

import nav.DrawerItemMapper;

import dialogs.LoadingDialog;
import dialogs.LoadingDialogBuilder;

public class CUActivityMain extends AppCompatActivity
        implements DrawerLayout.DrawerListener {
    /**
     * Only read here by onBackPressed, which asks it to dismiss its progress dialog before a
     * screen is popped.
     */
    public EventParticipationLogic activeCallback;
    /**
     * The fragment fields stay null until selectDrawerItem first needs that screen, and are then
     * reused for the life of this instance.
     */
    public NewsPagerFragment fragmentOne;
    public SettingsFragment fragmentFour;
    public Toolbar toolbar;
    /**
     * Static, so it refers to the title view of whichever instance ran onCreate most recently.
     */
    public static TextView titleView;
    private static final String TAG = "CUActivityMain";
    /**
     * Holds one dialog at a time, either the loading dialog or the logout confirmation; each new
     * dialog first cancels the previous one.
     */
    public LoadingDialog progressDialog;
    public FeedbackFragment fragmentThree;
    public EventListFragment fragmentTwo;
    public WebDetailFragment shuttleFragment;
    public CampusListFragment canteenFragment;
    /**
     * 0 means no navigation is pending. navigateAfterDrawerClose sets it, and onDrawerClosed
     * consumes it and resets it.
     */
    public int selectedDrawerItem = 0;
    /**
     * Passed on to the login screen when no credentials are saved, so the key survives the detour
     * through login.
     */
    public String pendingBeitragKey;
    public String currentTitle = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("onCreate");
        try {
            Thread.getDefaultUncaughtExceptionHandler();
            // Replaces the process-wide default handler, so uncaught exceptions on any thread
            // without its own handler reach CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        logger.setTag(TAG);
        logger.log("readSavedInstanceState");
        // With extras but no key, the field is reset to null; with no extras at all it keeps its
        // current value, which is null on a fresh instance.
        if (extras != null) {
            if (extras.getString("beitragKey") != null) {
                pendingBeitragKey = extras.getString("beitragKey");
                logger.log(StringHelper.startMessage(logger, "CUActivityMain", "pushBeitragKey: ").append(pendingBeitragKey).toString());
            } else {
                pendingBeitragKey = null;
            }
        }
        setContentView(R.layout.activity_navigation);
        this.toolbar = findViewById(R.id.toolbar);

        // Installs the toolbar as the activity's action bar
        setSupportActionBar(toolbar);
        // The title is shown through titleView rather than the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = findViewById(R.id.toolbar_title);

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_main);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering this activity is what makes onDrawerClosed run the pending drawer selection.
        drawerLayout.addDrawerListener(this);

        // Brings the toggle's indicator in line with the current drawer state
        toggle.syncState();

        // Both values must be non-empty; a missing key reads as "" and counts as absent.
        if (!AppPreferences.getPrefs().getString("prefUserPseudonym", "").isEmpty()
                && !AppPreferences.getPrefs().getString("prefPasswort", "").isEmpty()) {
            String pseudonym = AppPreferences.getPrefs().getString("prefUserPseudonym", "");
            String password = AppPreferences.getPrefs().getString("prefPasswort", "");
            Session.setUser(new Login(pseudonym, password));
            // showProgressDialog also starts a BackendTask, so an automatic login issues a backend
            // request here.
            showProgressDialog();
            try {
                TaskImpl instanceId = FirebaseMessaging.getInstance().getToken();
                MultiModeCallback instanceIdResult = new MultiModeCallback(0, this);
                MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
                SuccessListenerEntry onSuccessTask =
                        new SuccessListenerEntry(executor, instanceIdResult);
                instanceId.listenerQueue.add(onSuccessTask);
                instanceId.flushIfComplete();
            } catch (Exception e) {
                // A failure here is only printed; the session user stays set and the
                // non-cancelable dialog stays up.
                e.printStackTrace();
            }
        } else {
            Intent loginIntent = new Intent(this, CUActivityLogin.class);
            // FLAG_ACTIVITY_CLEAR_TOP keeps the login screen from being stacked on an existing
            // instance; this activity finishes first so it is not left under the login screen.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (pendingBeitragKey != null) {
                loginIntent.putExtra("beitragKey", pendingBeitragKey);
            }
            this.finish();
            this.startActivity(loginIntent);
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("ononNavigationDrawerItemClickedOpened");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onDrawerClosed");
        // The reset afterwards means a later close without a new click does not navigate again.
        if (selectedDrawerItem != 0) {
            selectDrawerItem(selectedDrawerItem);
            selectedDrawerItem = 0;
        }
    }

    /**
     * The legal pages (8, 9, 10) are selected at once without closing the drawer. Real screens
     * wait for the drawer to close, and logout only shows a confirmation. Any id not listed, such
     * as the news entry, falls to item 2.
     */
    public void onNavigationDrawerItemClicked(View view) {
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("onNavigationDrawerItemClicked: " + view);
        int selectedItem;
        switch (view.getId()) {
            case R.id.nav_agb:
                selectedItem = 8;
                break;
            case R.id.nav_logout: {
                dismissProgressDialog();
                // The confirmation dialog is built with the toolbar's context and its handle
                // replaces any progress dialog in progressDialog. The positive button's action
                // receives this activity.
                LoadingDialogBuilder builder = new LoadingDialogBuilder(toolbar.getContext());
                builder.title = toolbar.getResources().getString(R.string.dialog_logout_title);
                builder.content(toolbar.getResources().getString(R.string.dialog_logout_text));
                builder.positiveText = toolbar.getResources().getString(R.string.dialog_logout_positive);
                builder.positiveColor(getResources().getColor(R.color.progress_bar_primary));
                builder.negativeText = toolbar.getResources().getString(R.string.dialog_logout_negative);
                builder.negativeColor(getResources().getColor(R.color.dialog_negative));
                builder.positiveCallback = new ButtonAction(25, this);
                progressDialog = builder.show();
                return;
            }
            case R.id.nav_datenschutz:
                selectedItem = 10;
                break;
            case R.id.nav_settings:
                navigateAfterDrawerClose(5);
                return;
            case R.id.nav_impressum:
                selectedItem = 9;
                break;
            case R.id.nav_canteen:
                navigateAfterDrawerClose(6);
                return;
            case R.id.nav_shuttle:
                navigateAfterDrawerClose(7);
                return;
            case R.id.nav_feedback:
                navigateAfterDrawerClose(4);
                return;
            case R.id.nav_events:
                navigateAfterDrawerClose(3);
                return;
            default:
                navigateAfterDrawerClose(2);
                return;
        }
        selectDrawerItem(selectedItem);
    }

    /**
     * Navigation happens only through onDrawerClosed, so the new screen's transaction does not run
     * while the drawer is still animating.
     */
    public final void navigateAfterDrawerClose(int drawerItem) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("closeDrawerAndExecuteNavigationDrawerItem: ".concat(String.valueOf(drawerItem)));
        selectedDrawerItem = drawerItem;
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_main);
        drawerLayout.closeDrawers();
    }

    /**
     * Numbers go through DrawerItemMapper.map first; 5 is the canteen's campus list. Each fragment
     * is created once per activity instance and reused afterwards.
     */
    public final void selectDrawerItem(int selectedDrawerItem) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("navigationDrawerItemSelected: ".concat(String.valueOf(selectedDrawerItem)));
        // Mapped values 1 to 6 show fragments, and 7 to 9 open pages in the browser; any other
        // value does nothing.
        switch (DrawerItemMapper.map(selectedDrawerItem)) {
            case 1:
                if (this.fragmentOne == null) {
                    this.fragmentOne = NewsPagerFragment.newInstance(null);
                }
                setActiveFragment(fragmentOne, getResources().getString(R.string.neuigkeiten_fragment_title));
                break;
            case 2:
                if (fragmentTwo == null) {
                    fragmentTwo = EventListFragment.newInstance(null);
                }
                setActiveFragment(fragmentTwo, getResources().getString(R.string.veranstaltungen_fragment_title));
                break;
            case 3:
                if (fragmentThree == null) {
                    fragmentThree = new FeedbackFragment();
                    Bundle args = new Bundle();
                    fragmentThree.setArguments(args);
                }
                setActiveFragment(fragmentThree, getResources().getString(R.string.feedback_senden_fragment_title));
                break;
            case 4:
                if (fragmentFour == null) {
                    fragmentFour = new SettingsFragment();
                    Bundle args = new Bundle();
                    fragmentFour.setArguments(args);
                }
                setActiveFragment(fragmentFour, getResources().getString(R.string.einstellungen_und_hilfe_fragment_title));
                break;
            case 5:
                if (canteenFragment == null) {
                    canteenFragment = new CampusListFragment();
                }
                setActiveFragment(canteenFragment, getResources().getString(R.string.speiseplan_fragment_title));
                break;
            case 6:
                if (shuttleFragment == null) {
                    shuttleFragment = new WebDetailFragment();
                    Bundle args = new Bundle();
                    // The page address is stored only when the fragment is first created; later
                    // selections reuse the same arguments.
                    args.putSerializable("neuigkeitUrl", "https://www.portal.example/backend/app/cuma/shuttleFahrplan/shuttleFahrplan.php");
                    shuttleFragment.setArguments(args);
                }
                this.setActiveFragment(this.shuttleFragment, (super.getResources()).getString(R.string.shuttle_fahrplan_title));
                break;
            case 7:
                // The legal pages leave the back stack and toolbar title unchanged, since they
                // open outside the app.
                openWebsite("https://www.portal.example/agbs.html?" +
                        "piKey=YOUR_PI_KEY");
                break;
            case 8:
                openWebsite("https://www.portal.example/impressum.html?" +
                        "piKey=YOUR_PI_KEY");
                break;
            case 9:
                openWebsite("https://www.portal.example/rechtliches/cfm/datenschutz.html?" +
                        "piKey=YOUR_PI_KEY");
                break;
        }
    }

    public final void logout() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("benutzerWechseln");
        // The token-removal request is started and the session user is cleared right after,
        // without waiting for the upload's result.
        JSONObject requestBody = JsonBuilder.build(null, true);
        TokenUploadTask tokenTask = new TokenUploadTask();
        tokenTask.uploadUrl = "https://www.portal.example/backend/app/cuma/removeUserToken.php";
        tokenTask.payload = requestBody;
        tokenTask.execute();
        Session.setUser(null);
        Intent intent = new Intent(this, CUActivityLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The login screen receives false and empty strings under the direktAnmelden keys.
        intent.putExtra("direktAnmelden", false);
        intent.putExtra("direktAnmeldenPseudonym", "");
        intent.putExtra("direktAnmeldenPasswort", "");
        CUActivityMain.this.finish();
        CUActivityMain.this.startActivity(intent);
    }

    /**
     * Used by setActiveFragment after a failure. A fresh instance reruns onCreate, including the
     * saved-credential check.
     */
    public final void restartActivity() {
        Intent intent = new Intent(this, CUActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onBackPresed");
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_main);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            // With one entry or none, the task goes to the background instead of popping, so the
            // content frame is never left empty.
            if (backStackEntryCount <= 1) {
                moveTaskToBack(true);
            } else {
                if (activeCallback != null) {
                    activeCallback.dismissProgressDialog();
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
                // popBackStack is asynchronous, so the stack still holds the popped entry and
                // index count-2 is the one that becomes the top. Example: with [News, Events,
                // Feedback] and a count of 3, index 1 gives "Events" as the new title.
                FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 2);
                String title = backEntry.getName();
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                if (backStackEntryCount < 2) {
                    activeCallback = null;
                }
            }
        }
    }

    public final void setActiveFragment(Fragment fragmentNew, String title) {
        try {
            Logger logger = AppLoggers.logger;
            logger.setTag("CUActivityMain");
            logger.log("setActiveFragment: " + title);
            try {
                // Every screen change locks the activity to portrait.
                CUActivityMain.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int fragmentIndex = -1;
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            // Entries are named by title, because the transaction below uses the title as its back
            // stack name. The first entry with an equal name wins.
            for (int i = 0; i < backStackEntryCount; i++) {
                FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(i);
                if (backEntry.getName().equals(title)) {
                    fragmentIndex = i;
                    break;
                }
            }
            CUActivityMain.titleView.setVisibility(View.VISIBLE);
            CUActivityMain.titleView.setText(title);
            if (fragmentIndex > -1) {
                // Pops down to the found entry, leaving it on top. Example: with [News, Events,
                // Feedback, Settings], selecting Events finds index 1, so diff is 3 and two pops
                // follow. Selecting the current top gives diff 1 and no pops. fragmentNew is not
                // used in this branch.
                int diff = backStackEntryCount - fragmentIndex;
                for (int i = 0; i < diff - 1; i++) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.popBackStack();
                }

                Log.e(TAG, "Fragment mit Titel bereits vorhanden");
            } else {
                FragmentManager fragmentTransaction = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentTransaction.beginTransaction();
                // add, not replace, so earlier fragments stay in the container beneath. Both the
                // tag and the back stack name are the title, which the lookup above and
                // onBackPressed rely on.
                transaction.add(R.id.content_frame_main, fragmentNew, title);
                if (transaction.isAddToBackStackAllowed()) {
                    transaction.addToBackStack(title);
                    transaction.commit();
                    return;
                }
                // The exception is caught by the outer catch, which restarts the activity.
                throw new IllegalStateException("This FragmentTransaction is not allowed" +
                        " to be added to the back stack.");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // Any failure while switching screens ends in a full restart of the activity rather
            // than a half-updated screen.
            restartActivity();
        }
    }

    public final void dismissProgressDialog() {
        try {
            // Does nothing when no dialog exists or it is already hidden. Errors from cancel are
            // printed and swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showProgressDialog() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("showProgressDialog");
        // Cancels any earlier dialog first, so progressDialog never loses track of a visible
        // dialog.
        dismissProgressDialog();
        LoadingDialogBuilder builder = new LoadingDialogBuilder(this);
        builder.contentRes(R.string.loading_lbl_loading2);
        builder.widgetColor = getResources().getColor(R.color.progress_bar_primary);
        builder.indeterminate = true;
        builder.showProgress();
        // Neither back nor an outside touch closes it, so it stays until code cancels it.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        progressDialog = builder.show();
        // Each call also starts a backend request for this activity, so showing the dialog is not
        // free of side effects.
        new BackendTask(this, JsonBuilder.build(null, true)).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items, so the menu is shown but empty.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public final void openWebsite(String url) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("openWebsite: ".concat(url));
        try {
            logger.setTag("CUActivityMain");
            logger.log("URL öffnen");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            CUActivityMain.this.startActivity(i);
        } catch (Exception e) {
            // For example, when no app can handle the view intent, the exception is reported to
            // Crashlytics instead of crashing the activity.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onDestroy");
        // The dialog is cancelled before super.onDestroy so it does not outlive the activity's
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onResume");
        super.onResume();
    }

    @Override
    public final void onPause() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onPause");
        super.onPause();
    }

    public final void popBackStackTimes(int times) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onBackPresed: " + times);
        int backStackSize = getSupportFragmentManager().getBackStackEntryCount();
        // Clamped so at least one entry remains. Example: with 3 entries and times 5, 3−5 = −2 <
        // 1, so times becomes 2 and one entry is left. A zero or negative times skips the loop.
        int leBackStackSize = backStackSize - times;
        if (leBackStackSize < 1) {
            times = getSupportFragmentManager().getBackStackEntryCount() - 1;
        }
        for (int i = 0; i < times; i++) {
            // Each step goes through onBackPressed, so an open drawer uses up the first step by
            // closing. executePendingTransactions applies each pop before the next count is read.
            this.onBackPressed();
            this.getSupportFragmentManager().executePendingTransactions();
        }
    }
}
