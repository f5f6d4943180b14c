package com.pritelor.android.team.cfm;

import text.Texts;

import tasks.SuccessListenerEntry;
import tasks.TaskExecutors;
import tasks.TaskImpl;

import logging.AppLoggers;
import logging.Logger;

import app.catchup.task.BackendTask;
import app.catchup.task.MultiModeCallback;
import app.catchup.task.SettingsFragment;
import app.catchup.task.TokenUploadTask;

import drawer.DrawerSlideListener;

import app.news.NewsFragment2;
import news.NewsWebFragment;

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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.F_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import compat.CompatActivity;
import compat.CompatCallback;
import compat.CompatDelegate;
import compat.CompatToolbarBar;
import compat.CompatWindowBar;
import compat.DrawerIndicator;
import compat.DrawerToggle;

import actionbar.CompatActionBar;

import actions.ActionCallback;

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

/**
 * Main screen: drawer choices put fragments into content_frame_main, and each fragment goes on the
 * back stack under its title. Titles are the back stack keys, so two destinations with the same
 * title count as one entry.
 */
public class CUActivityMain extends CompatActivity
        implements DrawerSlideListener {
    public EventParticipationLogic activeCallback;
    public NewsFragment2 fragmentOne;
    public SettingsFragment fragmentFour;
    public Toolbar toolbar;
    public static TextView titleView;
    private static final String TAG = "CUActivityMain";
    public LoadingDialog progressDialog;
    public FeedbackFragment fragmentThree;
    public EventListFragment fragmentTwo;
    public NewsWebFragment shuttleFragment;
    /**
     * 0 means no navigation is pending. navigateAfterDrawerClose sets it and onDrawerClosed uses
     * it, so the choice runs only after the drawer has finished closing.
     */
    public int selectedDrawerItem = 0;
    /**
     * Comes from the launch extras. It is passed on to the login screen when no credentials are
     * stored. Without extras it keeps the field's null default.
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
            // A CrashHandler is bound on every onCreate, so a recreated activity replaces the
            // handler with one bound to the new instance.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        logger.setTag(TAG);
        logger.log("readSavedInstanceState");
        if (extras != null) {
            if (extras.getString("beitragKey") != null) {
                pendingBeitragKey = extras.getString("beitragKey");
                logger.log(Texts.startMessage(logger, "CUActivityMain", "pushBeitragKey: ").append(pendingBeitragKey).toString());
            } else {
                pendingBeitragKey = null;
            }
        }
        setContentView(R.layout.activity_navigation);
        this.toolbar = findViewById(R.id.toolbar);

        // Installs the toolbar as the activity's action bar
        CompatDelegate delegate = (CompatDelegate) getDelegate();
        if (delegate.host instanceof Activity) {
            delegate.initActionBar();
            CompatActionBar actionBar = delegate.actionBar;
            // A window-decor action bar and a Toolbar bar cannot both be installed, so this fails
            // at once.
            if (actionBar instanceof CompatWindowBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.menuInflater = null;
            if (actionBar != null) {
                actionBar.onDestroy();
            }
            delegate.actionBar = null;
            if (toolbar != null) {
                Object host = delegate.host;
                CharSequence title = host instanceof Activity ? ((Activity) host).getTitle() : delegate.title;
                CompatCallback windowCallback = delegate.windowCallback;
                CompatToolbarBar toolbarBar = new CompatToolbarBar(toolbar, title, windowCallback);
                delegate.actionBar = toolbarBar;
                // Sends the window callback's action-bar events to the new toolbar bar, which
                // replaces the one destroyed above.
                delegate.windowCallback.actionBarCallback = toolbarBar.menuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.windowCallback.actionBarCallback = null;
            }
            delegate.invalidateMenu();
        }
        // The built-in title is hidden because the toolbar_title view shows the fragment titles.
        getCompatActionBar().hideTitle();

        // This is a static field, so it always points at the view of the most recently created
        // instance.
        titleView = findViewById(R.id.toolbar_title);

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_main);
        DrawerToggle toggle = new DrawerToggle(this, drawerLayout, toolbar);
        drawerLayout.a(this);

        // Brings the toggle's indicator in line with the current drawer state
        DrawerLayout toggleDrawer = toggle.drawerLayout;
        View startDrawer = toggleDrawer.f(8388611);
        // 1.0 draws the open state and 0.0 the closed state.
        toggle.setPosition(startDrawer != null && DrawerLayout.o(startDrawer) ? 1.0F : 0.0F);
        View currentStartDrawer = toggleDrawer.f(8388611);
        int descriptionRes = currentStartDrawer != null && DrawerLayout.o(currentStartDrawer)
                ? toggle.closeDescriptionRes : toggle.openDescriptionRes;
        boolean warned = toggle.warnedHomeAsUp;
        DrawerIndicator indicator = toggle.indicator;
        // This warns only once per toggle; the flag stops repeats.
        if (!warned && !indicator.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.warnedHomeAsUp = true;
        }
        indicator.setIndicator(toggle.arrowDrawable, descriptionRes);

        // The user stays here only if both pseudonym and password are non-empty; otherwise the
        // login screen is opened.
        if (!AppPreferences.getPrefs().getString("prefUserPseudonym", "").isEmpty()
                && !AppPreferences.getPrefs().getString("prefPasswort", "").isEmpty()) {
            String pseudonym = AppPreferences.getPrefs().getString("prefUserPseudonym", "");
            String password = AppPreferences.getPrefs().getString("prefPasswort", "");
            Session.setUser(new Login(pseudonym, password));
            // This also starts a BackendTask, so the backend request begins before the messaging
            // token arrives.
            showProgressDialog();
            try {
                TaskImpl instanceId = FirebaseMessaging.c().f();
                MultiModeCallback instanceIdResult = new MultiModeCallback(0, this);
                MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
                SuccessListenerEntry onSuccessTask =
                        new SuccessListenerEntry(executor, instanceIdResult);
                // The success listener runs on the main-thread executor. The queue is flushed
                // right away in case the task has already completed.
                instanceId.listenerQueue.add(onSuccessTask);
                instanceId.flushIfComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent loginIntent = new Intent(this, CUActivityLogin.class);
            loginIntent.addFlags(67108864);
            // The push target goes with the login intent so it survives the detour through login.
            if (pendingBeitragKey != null) {
                loginIntent.putExtra("beitragKey", pendingBeitragKey);
            }
            this.finish();
            this.startActivity(loginIntent);
        }
    }

    @Override
    public final void onDrawerSlide(float slideOffset) {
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
        // The value is reset after use, so a later close without a click does nothing.
        if (selectedDrawerItem != 0) {
            selectDrawerItem(selectedDrawerItem);
            selectedDrawerItem = 0;
        }
    }

    /**
     * Some ids select at once (8, 9, 10), one shows a confirmation dialog, and the rest wait for
     * the drawer to close. Any id not listed falls back to item 2.
     */
    public void onNavigationDrawerItemClicked(View view) {
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("onNavigationDrawerItemClicked: " + view);
        int selectedItem;
        switch (view.getId()) {
            case 2131296701:
                selectedItem = 8;
                break;
            case 2131296702: {
                // The progressDialog field is reused for this dialog, so any dialog already held
                // there is dismissed first.
                dismissProgressDialog();
                LoadingDialogBuilder builder = new LoadingDialogBuilder(toolbar.getContext());
                builder.title = toolbar.getResources().getString(2131820578);
                builder.content(toolbar.getResources().getString(2131820577));
                builder.positiveText = toolbar.getResources().getString(2131820576);
                builder.positiveColor(getResources().getColor(R.color.progress_bar_primary));
                builder.negativeText = toolbar.getResources().getString(2131820575);
                builder.negativeColor(getResources().getColor(2131034898));
                builder.positiveCallback = new ActionCallback(25, this);
                progressDialog = builder.show();
                return;
            }
            case 2131296703:
                selectedItem = 10;
                break;
            case 2131296704:
                navigateAfterDrawerClose(5);
                return;
            case 2131296705:
                selectedItem = 9;
                break;
            case 2131296707:
                navigateAfterDrawerClose(7);
                return;
            case 2131296708:
                navigateAfterDrawerClose(4);
                return;
            case 2131296709:
                navigateAfterDrawerClose(3);
                return;
            default:
                navigateAfterDrawerClose(2);
                return;
        }
        selectDrawerItem(selectedItem);
    }

    /**
     * This only records the choice and closes the drawer; the selection itself happens in
     * onDrawerClosed.
     */
    public final void navigateAfterDrawerClose(int drawerItem) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("closeDrawerAndExecuteNavigationDrawerItem: ".concat(Texts.toText(drawerItem)));
        selectedDrawerItem = drawerItem;
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_main);
        drawerLayout.d();
    }

    /**
     * Numbers go through DrawerItemMapper.map first. A mapped value with no case, such as 5, does
     * nothing. Each fragment is created once per activity instance and reused afterwards.
     */
    public final void selectDrawerItem(int selectedDrawerItem) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("navigationDrawerItemSelected: ".concat(Texts.toText(selectedDrawerItem)));
        switch (DrawerItemMapper.map(selectedDrawerItem)) {
            case 1:
                if (this.fragmentOne == null) {
                    this.fragmentOne = NewsFragment2.newInstance(null);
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
            case 6:
                if (shuttleFragment == null) {
                    shuttleFragment = new NewsWebFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("neuigkeitUrl", "https://www.portal.example/backend/app/cuma/shuttleFahrplan/shuttleFahrplan.php");
                    shuttleFragment.setArguments(args);
                }
                this.setActiveFragment(this.shuttleFragment, (super.getResources()).getString(R.string.shuttle_fahrplan_title));
                break;
            case 7:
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
        // The token removal runs asynchronously. The session is cleared right away without waiting
        // for it.
        JSONObject requestBody = JsonBuilder.build(null, true);
        TokenUploadTask tokenTask = new TokenUploadTask();
        tokenTask.uploadUrl = "https://www.portal.example/backend/app/cuma/removeUserToken.php";
        tokenTask.payload = requestBody;
        tokenTask.execute();
        Session.setUser(null);
        Intent intent = new Intent(this, CUActivityLogin.class);
        intent.addFlags(67108864);
        intent.addFlags(536870912);
        // The extras ask the login screen not to sign in directly and pass empty credentials.
        intent.putExtra("direktAnmelden", false);
        intent.putExtra("direktAnmeldenPseudonym", "");
        intent.putExtra("direktAnmeldenPasswort", "");
        CUActivityMain.this.finish();
        CUActivityMain.this.startActivity(intent);
    }

    /**
     * setActiveFragment uses this to recover when a fragment transaction throws.
     */
    public final void restartActivity() {
        Intent intent = new Intent(this, CUActivityMain.class);
        intent.addFlags(67108864);
        finish();
        startActivity(intent);
    }

    /**
     * An open drawer is closed first. With one or no back stack entries the task is moved to the
     * back, which keeps this activity alive.
     */
    @Override
    public final void onBackPressed() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onBackPresed");
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_main);
        View drawerView = drawerLayout.f(8388611);
        if (drawerView != null && DrawerLayout.o(drawerView)) {
            drawerLayout.d();
        } else {
            int backStackEntryCount = mFragments.getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntryCount <= 1) {
                moveTaskToBack(true);
            } else {
                if (activeCallback != null) {
                    activeCallback.dismissProgressDialog();
                }
                FragmentManager fragmentManager = mFragments.getSupportFragmentManager();
                // The pop is only queued, so mBackStack still holds the old entries when it is
                // read below. Example: with [A, B, C] the count is 3, C is popped, and the title
                // becomes entry 1, which is B.
                fragmentManager.enqueueAction(new F_2(fragmentManager, -1, 0), false);
                BackStackRecord backEntry = (BackStackRecord) mFragments.getSupportFragmentManager().mBackStack.get(backStackEntryCount - 2);
                String title = backEntry.mName;
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                if (backStackEntryCount < 2) {
                    activeCallback = null;
                }
            }
        }
    }

    /**
     * The title is the back stack key. If an entry with that title exists, the entries above it
     * are popped instead of adding a duplicate. Portrait orientation is requested on every call.
     * Any exception restarts the activity.
     */
    public final void setActiveFragment(Fragment fragmentNew, String title) {
        try {
            Logger logger = AppLoggers.logger;
            logger.setTag("CUActivityMain");
            logger.log("setActiveFragment: " + title);
            try {
                CUActivityMain.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int fragmentIndex = -1;
            int backStackEntryCount = mFragments.getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackEntryCount; i++) {
                BackStackRecord backEntry = (BackStackRecord) mFragments.getSupportFragmentManager().mBackStack.get(i);
                // An entry without a name would throw here and end in restartActivity.
                if (backEntry.mName.equals(title)) {
                    fragmentIndex = i;
                    break;
                }
            }
            CUActivityMain.titleView.setVisibility(View.VISIBLE);
            CUActivityMain.titleView.setText(title);
            if (fragmentIndex > -1) {
                // Example: with [News, Events, Feedback] and Events found at index 1, diff is 2,
                // one pop is queued, and Events is on top.
                int diff = backStackEntryCount - fragmentIndex;
                for (int i = 0; i < diff - 1; i++) {
                    FragmentManager fragmentManager = mFragments.getSupportFragmentManager();
                    fragmentManager.enqueueAction(new F_2(fragmentManager, -1, 0), false);
                }

                Log.e(TAG, "Fragment mit Titel bereits vorhanden");
            } else {
                FragmentManager fragmentTransaction = mFragments.getSupportFragmentManager();
                BackStackRecord transaction = new BackStackRecord(fragmentTransaction);
                // The fragment is added on top, so the fragments below it stay attached.
                transaction.doAddOp(R.id.content_frame_main, fragmentNew, title, 1);
                if (transaction.mAllowAddToBackStack) {
                    transaction.mAddToBackStack = true;
                    transaction.mName = title;
                    transaction.commitInternal(false);
                    return;
                }
                throw new IllegalStateException("This FragmentTransaction is not allowed" +
                        " to be added to the back stack.");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            restartActivity();
        }
    }

    /**
     * This does nothing when no dialog exists or the dialog is already hidden. Exceptions are only
     * printed.
     */
    public final void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays until code dismisses it. Each call
     * also starts a new BackendTask.
     */
    public final void showProgressDialog() {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("showProgressDialog");
        dismissProgressDialog();
        LoadingDialogBuilder builder = new LoadingDialogBuilder(this);
        builder.contentRes(R.string.loading_lbl_loading2);
        builder.widgetColor = getResources().getColor(R.color.progress_bar_primary);
        builder.indeterminate = true;
        builder.showProgress();
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        progressDialog = builder.show();
        new BackendTask(this, JsonBuilder.build(null, true)).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * If starting the activity fails, for example because no app handles the VIEW intent, the
     * error goes to Crashlytics instead of crashing.
     */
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
        // A dialog still showing when the activity is destroyed would leak its window.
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

    /**
     * times is clamped so at least one entry remains. Example: with size 4 and times 5, 4 - 5 = -1
     * is below 1, so times becomes 3 and one entry is left. With an empty stack, times becomes -1
     * and nothing runs. If the drawer is open, the first pass only closes it.
     */
    public final void popBackStackTimes(int times) {
        Logger logger = AppLoggers.logger;
        logger.setTag("CUActivityMain");
        logger.log("onBackPresed: " + times);
        int backStackSize = mFragments.getSupportFragmentManager().getBackStackEntryCount();
        int leBackStackSize = backStackSize - times;
        if (leBackStackSize < 1) {
            times = mFragments.getSupportFragmentManager().getBackStackEntryCount() - 1;
        }
        for (int i = 0; i < times; i++) {
            this.onBackPressed();
            this.getFragmentManager().executePendingTransactions();
        }
    }
}
