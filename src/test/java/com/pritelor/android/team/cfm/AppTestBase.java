/*
 * Before each test, starts or reuses one backend for the test class and points the app at it
 * through a system property. It then resets the server's data and clears the static session and
 * registries; after the class the backend is stopped. Helpers launch activities the way the device
 * does, sign in, move a fragment through pause and resume, and poll the main looper until an
 * asynchronous condition holds.
 */
package com.pritelor.android.team.cfm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.booking.Login;
import app.canteen.MenuRepository;
import backend.StubBackend;
import registry.ContributionRegistry;
import registry.EventRegistry;
import registry.NewsRegistry;
import session.Session;

/**
 * Starts the app the way the device does, against the stub backend on 127.0.0.1 (backend.url).
 * Every test begins with the seed data, nobody signed in and empty data stores.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so all tests of a class share one server. stopBackend sets it back to null, so the
     * next class starts its own.
     */
    protected static StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = StubBackend.start(0);
        }
        // Set on every test because the property is global to the JVM and may still point at a
        // server an earlier class has stopped.
        System.setProperty("backend.url", backend.url());
        backend.reset();
        // A device has an ANDROID_ID (the encrypted preferences' salt); Robolectric's has none. The
        // host JVM's PBEWithMD5AndDES takes 8 bytes of salt only.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a9c41");
        // Assigning the field directly skips setUser, so only the in-memory user is cleared and
        // the preferences are left untouched.
        Session.user = null;
        // These static lists outlive a test. Without clearing them, the next test would see the
        // previous test's items.
        MenuRepository.items.clear();
        ContributionRegistry.items.clear();
        NewsRegistry.items.clear();
        EventRegistry.items.clear();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Starts the activity the manifest names as launcher (CUActivityMain) through its launch intent. */
    protected CUActivityMain startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Going through the launch intent also checks the manifest's launcher entry; a missing
        // entry fails with the message below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        try {
            Class<? extends Activity> cls =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume. The cast fails if the
            // launcher is some other activity class.
            return (CUActivityMain) Robolectric.buildActivity(cls, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity the last started intent of that class names, with that intent. */
    protected <T extends Activity> T nextActivity(Class<T> cls) {
        Intent found = null;
        Intent next;
        // Drains the whole queue of started intents and keeps the last match. Older intents for
        // the same class are skipped, and the queue is empty afterwards.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull("no activity started: " + cls.getSimpleName(), found);
        // Robolectric only records started intents, so the activity is built here from the
        // matching one.
        return Robolectric.buildActivity(cls, found).setup().get();
    }

    /** Stores the credentials as a successful login does (session and preferences). */
    protected void signInAs(String pseudonym, String password) {
        Session.setUser(new Login(pseudonym, password));
    }

    /** Pauses and resumes the fragment, as leaving its screen for a while and coming back does. */
    protected void pauseAndResume(Fragment f) {
        // Capping the fragment at STARTED runs its pause, and lifting the cap to RESUMED runs its
        // resume again. commitNow applies each step at once.
        f.getParentFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.STARTED).commitNow();
        f.getParentFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.RESUMED).commitNow();
        idle();
    }

    protected void idle() {
        // Runs every task currently queued on the main looper, including results posted back from
        // other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until c holds; backend calls run on other threads. Fails after 10 s. */
    protected void waitUntil(BooleanSupplier c) {
        // The deadline is measured in wall-clock time, so a condition that never holds costs about
        // 10 s before fail().
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so results posted from background threads are delivered
            // before the condition is read.
            idle();
            if (c.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached within 10 s");
            }
            try {
                // The 20 ms pause gives worker threads time to finish without a busy loop.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The dialog shown last, or null. */
    protected AlertDialog latestDialog() {
        // A dialog stays the latest even after it is dismissed, which is why waitForDialog also
        // checks isShowing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
