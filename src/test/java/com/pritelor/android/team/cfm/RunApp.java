/*
 * Command-line launcher that runs a single Robolectric test method through JUnitCore so the app
 * can be started outside a device. The test starts the stub backend and makes the app talk to it
 * by setting the backend.url system property. It then launches the manifest's launcher activity
 * and follows any activities the app starts. If app.user is set, it fills in the login form, then
 * prints the visible texts of the final screen and of any open dialog. The exit code is 0 only
 * when that test passed.
 */
package com.pritelor.android.team.cfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

/**
 * The start command (README): the host's part and no more. Starts the stub backend on loopback, points
 * backend.url at it, starts the app through its manifest's launcher in Robolectric and prints what the screen shows.
 * With -Dapp.user and -Dapp.password it types them into the login screen and signs in.
 */
public final class RunApp {
    /**
     * Running the nested class through JUnitCore gives it the Robolectric runner; failures are
     * printed as stack traces before exiting.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            // With -Dapp.log, Robolectric's log output goes to standard output.
            if (Boolean.getBoolean("app.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
            // The port comes from -Dbackend.port and defaults to 0.
            StubBackend backend = StubBackend.start(Integer.getInteger("backend.port", 0));
            // Set before the activity is built, so the app's requests already go to the stub.
            System.setProperty("backend.url", backend.url());
            System.out.println("stub backend: " + backend.url());
            Application app = RuntimeEnvironment.getApplication();
            // a device has an ANDROID_ID (the encrypted preferences' salt); Robolectric's has none
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c1e7a09");
            // Uses the package's launcher intent, so the activity starts with the same intent a
            // home-screen tap would give.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(CUActivityMain.class, launch).setup().get();
            // Lets the start-up finish and moves on to any activity it opened, such as a login
            // screen.
            screen = follow(app, screen);
            String user = System.getProperty("app.user");
            // Without app.user the screen is printed as it is after start-up; the password
            // defaults to empty.
            if (user != null && !user.isEmpty()) {
                type(screen.getWindow().getDecorView(), user, System.getProperty("app.password", ""));
                screen = follow(app, screen);
            }
            print(screen);
            backend.stop();
        }

        private static Activity follow(Application app, Activity screen) throws InterruptedException {
            // Polls 50 times at 100 ms, about five seconds, idling the main looper each round. The
            // last activity that was started wins.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                // Only intents naming an explicit component can be built here; an unknown class is
                // just printed.
                if (next != null && next.getComponent() != null) {
                    try {
                        Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        screen = Robolectric.buildActivity(c, next).setup().get();
                    } catch (ClassNotFoundException e) {
                        System.out.println("intent: " + next);
                    }
                }
                Thread.sleep(100);
            }
            return screen;
        }

        /** Fills the first two text fields (pseudonym, password) and clicks the first button. */
        private static void type(View root, String user, String password) {
            java.util.List<View> views = new java.util.ArrayList<>();
            collect(root, views);
            int field = 0;
            for (View v : views) {
                // field++ == 0 gives the user to the first field and the password to the second;
                // further fields stay unchanged.
                if (v instanceof EditText && field < 2) ((EditText) v).setText(field++ == 0 ? user : password);
            }
            for (View v : views) {
                // Clicks only the first shown button, in tree order, and stops.
                if (v instanceof Button && v.isShown()) { v.performClick(); return; }
            }
        }

        /**
         * Depth-first pre-order, so views come out in layout order, parents before children.
         */
        private static void collect(View v, java.util.List<View> out) {
            out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }

        private static void print(Activity screen) {
            System.out.println("screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
            java.util.List<View> views = new java.util.ArrayList<>();
            collect(screen.getWindow().getDecorView(), views);
            for (View v : views) {
                // Skips hidden views and non-text views. Empty texts are skipped too, except in
                // edit fields, so empty inputs still show. Switches and check boxes get [on] or
                // [off].
                if (!v.isShown() || !(v instanceof TextView)) continue;
                String text = ((TextView) v).getText().toString();
                String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [on]" : " [off]") : "";
                if (text.isEmpty() && !(v instanceof EditText)) continue;
                System.out.println("  " + v.getClass().getSimpleName() + ": " + text + state);
            }
            // Only the most recently created dialog is printed, and only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                java.util.List<View> dv = new java.util.ArrayList<>();
                collect(dialog.getWindow().getDecorView(), dv);
                for (View v : dv) {
                    if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
                        System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
                    }
                }
            }
        }
    }
}
