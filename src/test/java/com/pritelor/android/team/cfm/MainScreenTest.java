/*
 * Exercises CUActivityMain after a successful main load: drawer navigation and its back stack,
 * back presses, logout, the push-token upload, the load's status branches, push keys in the start
 * intent and the crash handler. loaded signs in through stored preferences, starts the app and
 * waits until NewsPagerFragment is on top. Each drawer click is followed by running the close
 * animation to its end and idling the looper before the top fragment is read. Status branches are
 * reached as on the login screen, by setting currentTitle and calling BackendTask.handleResult on
 * an empty body.
 */
package com.pritelor.android.team.cfm;

import static com.pritelor.android.team.cfm.NewsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.catchup.task.BackendTask;
import app.catchup.task.SettingsFragment;
import app.event.EventListFragment;
import app.news.NewsPagerFragment;
import app.news.WebDetailFragment;
import feedback.FeedbackFragment;
import prefs.AppPreferences;

/** Main screen: drawer, back stack, logout, token upload and the main load's statuses. */
public class MainScreenTest extends AppTestBase {

    private CUActivityMain loaded() {
        signInAs("testuser", "Passwort1");
        CUActivityMain a = startApp();
        waitUntil(() -> top(a) instanceof NewsPagerFragment);
        return a;
    }

    private String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Runs the drawer's close animation frame by frame. */
    private void settle(DrawerLayout d) {
        // At most 100 frames of 16 ms, about 1.6 s of animation, so a drawer that never closes
        // cannot loop forever. computeScroll advances the close by one step per frame.
        for (int i = 0; i < 100 && d.isDrawerVisible(Gravity.START); i++) {
            d.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Runs the work posted once the drawer has closed.
        idle();
    }

    private void drawerClick(CUActivityMain a, int id) {
        DrawerLayout d = a.findViewById(R.id.drawer_layout_main);
        // Opening without animation makes the drawer's entries clickable at once.
        d.openDrawer(Gravity.START, false);
        a.findViewById(id).performClick();
        settle(d);
    }

    @Test
    public void eachDrawerEntryOpensItsScreenOnce() {
        CUActivityMain a = loaded();
        Object[][] screens = {
                {R.id.nav_events, EventListFragment.class, R.string.veranstaltungen_fragment_title},
                {R.id.nav_feedback, FeedbackFragment.class, R.string.feedback_senden_fragment_title},
                {R.id.nav_settings, SettingsFragment.class, R.string.einstellungen_und_hilfe_fragment_title},
                {R.id.nav_shuttle, WebDetailFragment.class, R.string.shuttle_fahrplan_title},
                {R.id.nav_news, NewsPagerFragment.class, R.string.neuigkeiten_fragment_title}};
        for (Object[] s : screens) {
            drawerClick(a, (Integer) s[0]);
            assertEquals(s[1], top(a).getClass());
            assertEquals(text((Integer) s[2]), CUActivityMain.titleView.getText().toString());
        }
        // news is the first entry again; events opens once, as the same fragment
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        // fragmentTwo is the activity's held events fragment; picking events again must reuse it.
        Fragment events = a.fragmentTwo;
        drawerClick(a, R.id.nav_events);
        drawerClick(a, R.id.nav_events);
        assertSame(events, top(a));
        // Two clicks on events give only two entries, news and events, so selecting the shown
        // entry again adds nothing.
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());

        Object[][] pages = {{R.id.nav_agb, "agbs"}, {R.id.nav_impressum, "impressum"}, {R.id.nav_datenschutz, "datenschutz"}};
        for (Object[] p : pages) {
            // The legal pages are not fragments. They open an ACTION_VIEW intent whose URL
            // contains the page name followed by .html.
            a.findViewById((Integer) p[0]).performClick();
            Intent browser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(browser.getDataString().contains(p[1] + ".html"));
        }
    }

    @Test
    public void backClosesDrawerThenPopsThenMovesTaskBack() {
        CUActivityMain a = loaded();
        drawerClick(a, R.id.nav_events);
        drawerClick(a, R.id.nav_feedback);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout_main);
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, the first back press only closes it, and all three entries stay:
        // news, events and feedback.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(3, a.getSupportFragmentManager().getBackStackEntryCount());

        // Popping feedback brings back the events list and restores its title.
        a.onBackPressed();
        idle();
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(top(a) instanceof EventListFragment);
        assertEquals(text(R.string.veranstaltungen_fragment_title), CUActivityMain.titleView.getText().toString());
        a.onBackPressed();
        idle();
        // The third press pops events. The fourth, at one entry, neither pops below news nor
        // finishes the activity.
        a.onBackPressed();
        idle();
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(top(a) instanceof NewsPagerFragment);
        assertFalse(a.isFinishing());
    }

    @Test
    public void logoutReturnsToLoginAndRemovesTheToken() throws Exception {
        CUActivityMain a = loaded();
        a.findViewById(R.id.nav_logout).performClick();
        // Logout first asks for confirmation, and only the positive button carries it out.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> backend.requests("removeUserToken.php").size() == 1);
        assertEquals("testuser", backend.requests("removeUserToken.php").get(0).getString("userPseudonym"));
        assertTrue(a.isFinishing());
        // The stored password is cleared on logout.
        assertEquals("", AppPreferences.getPrefs().getString("prefPasswort", ""));
        CUActivityLogin login = nextActivity(CUActivityLogin.class);
        // The default of true means this passes only if the extra is present and false, so the
        // login screen will not sign in by itself.
        assertFalse(login.getIntent().getBooleanExtra("direktAnmelden", true));
    }

    @Test
    public void tokenUploadReachesTheStub() throws Exception {
        loaded();
        waitUntil(() -> !backend.requests("updateUserToken.php").isEmpty());
        JSONObject sent = backend.requests("updateUserToken.php").get(0);
        // An upload sends loeschen as 0 with a non-empty token, and the stub stores that token for
        // the user.
        assertEquals(0, sent.getInt("loeschen"));
        assertFalse(sent.getString("token").isEmpty());
        assertEquals(sent.getString("token"), backend.user("testuser").getString("token"));
    }

    @Test
    public void mainLoadStatuses() {
        // AD from the stub: the stored password is no longer right, so the app logs out
        signInAs("testuser", "alt");
        CUActivityMain old = startApp();
        // With the wrong stored password, the main activity finishes and the login screen follows.
        waitUntil(old::isFinishing);
        nextActivity(CUActivityLogin.class);

        CUActivityMain a = loaded();
        // Earlier loads are already recorded, so the count is taken as a baseline.
        int loads = backend.requests("getData.php").size();
        String[][] cases = {{"AVA", text(R.string.dialog_ava_title)},
                {"", text(R.string.dialog_missingInput_title)},
                {"SF", text(R.string.dialog_unknownError_title)}};
        for (String[] c : cases) {
            BackendTask task = new BackendTask(a, new JSONObject());
            // currentTitle holds the status that handleResult reads.
            a.currentTitle = c[0];
            task.handleResult();
            assertEquals(c[0], c[1], String.valueOf(shadowOf(latestDialog()).getTitle()));
        }
        // the error dialog's button loads again
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button must trigger exactly one further getData.php request.
        waitUntil(() -> backend.requests("getData.php").size() == loads + 1);
    }

    @Test
    public void pushKeyOpensItsEventListOrNewsItem() {
        signInAs("testuser", "Passwort1");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), CUActivityMain.class)
                .putExtra("beitragKey", "VER-21");
        CUActivityMain a = Robolectric.buildActivity(CUActivityMain.class, push).setup().get();
        // news first, then the event list, which opens the pushed event
        String events = text(R.string.menu_mEvents_title);
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(events) instanceof EventListFragment);
        // Back-stack entries are named after the menu titles: news at 0, then events at 1.
        assertEquals(text(R.string.menu_news_title), a.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertEquals(events, a.getSupportFragmentManager().getBackStackEntryAt(1).getName());

        // The same intent is reused with its key replaced. NEU-12 belongs to news item 2, so the
        // pager receives neuigkeitId 2 as its argument.
        push.putExtra("beitragKey", "NEU-12");
        CUActivityMain b = Robolectric.buildActivity(CUActivityMain.class, push).setup().get();
        String news = text(R.string.menu_news_title);
        waitUntil(() -> b.getSupportFragmentManager().findFragmentByTag(news) instanceof NewsPagerFragment);
        assertEquals(Integer.valueOf(2),
                b.getSupportFragmentManager().findFragmentByTag(news).getArguments().getSerializable("neuigkeitId"));
    }

    /** Turns System.exit into an exception, so the jobs that end the process can be watched. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the exit status.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Drains every queued started intent and returns the last one, or null if none was queued.
     */
    private Intent lastStarted() {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    @Test
    public void crashRestartsTheMainScreenAndTheStoreButtonEndsTheApp() {
        CUActivityMain a = loaded();
        // Clears the intents queued during loading, so the checks below only see newly started
        // ones.
        lastStarted();
        // The previous manager is restored in finally, so exits outside this test are not blocked.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            // A crash is fed to the installed default handler on the current thread, and the last
            // started activity must be CUActivityMain.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            assertEquals(CUActivityMain.class.getName(), lastStarted().getComponent().getClassName());

            // AVA: the outdated-app dialog's button opens the store page and ends the app
            BackendTask task = new BackendTask(a, new JSONObject());
            a.currentTitle = "AVA";
            task.handleResult();
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The button opens the market details URI for the package and finishes the activity.
            assertEquals("market://details?id=com.pritelor.android.team.cfm", lastStarted().getDataString());
            assertTrue(a.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
