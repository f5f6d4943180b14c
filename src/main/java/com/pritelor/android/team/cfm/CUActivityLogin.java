/*
 * Hosts the login flow in one frame, content_frame_login. onCreate adds the first LoginFragment
 * with the direct-login arguments from the intent, and the static showFragment swaps later pages
 * in through the activity kept in current. Each page's code is both its fragment tag and its back
 * stack name, which is how showFragment can pop back to a page. The entered pseudonym and login
 * detail live in static fields so other screens can read them. openUri asks for CALL_PHONE before
 * it places a call.
 */
package com.pritelor.android.team.cfm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.catchup.task.LoginFragment;
import app.catchup.task.RegisterFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.AppLoggers;
import logging.Logger;

/**
 * Login screen host. It shows LoginFragment first; registration steps (code = step) and password
 * recovery (code 20) are put over it, each on the back stack under its code.
 */
public class CUActivityLogin extends AppCompatActivity {
    private static final String TAG = "CUActivityLogin";

    /**
     * Pseudonym and login detail entered during registration; read by the support mails.
     */
    public static String pseudonym = "";
    public static String loginDetail = "";

    /**
     * The activity showing now, for the static showFragment.
     */
    public static CUActivityLogin current;

    /**
     * Push target key (extra "beitragKey"), handed on to CUActivityMain after login.
     */
    public String pendingBeitragId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("onCreate");
        // Set before any fragment is added, so showFragment, called from the pages, reaches this
        // activity.
        current = this;
        setContentView(R.layout.activity_login);
        Bundle extras = getIntent().getExtras();
        // Stays empty without extras or without direktAnmelden, so LoginFragment then gets an
        // empty Bundle rather than none.
        Bundle args = new Bundle();
        if (extras != null) {
            pendingBeitragId = extras.getString("beitragKey");
            // LoginFragment reads the direct login request from its arguments.
            if (extras.containsKey("direktAnmelden")) {
                args.putSerializable("direktAnmelden", extras.getBoolean("direktAnmelden"));
                args.putSerializable("direktAnmeldenPseudonym", extras.getString("direktAnmeldenPseudonym"));
                args.putSerializable("direktAnmeldenPasswort", extras.getString("direktAnmeldenPasswort"));
            }
        }
        // Runs only on a fresh start: after recreation the fragment manager restores LoginFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Tagged "0" below and kept off the back stack, so it is the base page that back
            // returns to, and back from it leaves the activity.
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame_login, loginFragment, "0")
                    .commit();
        }
    }

    /**
     * Shows a fragment over the login screen under its code. With back set, an entry with the
     * same code and the entries above it are popped first, so the page starts afresh.
     */
    public static void showFragment(Fragment fragment, boolean addToBackStack, boolean back, int code) {
        // Precondition: onCreate has set current.
        CUActivityLogin activity = current;
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("showFragment: " + code);
        String tag = String.valueOf(code);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Example: with pages 1, 2 and 3 stacked, showing step 2 with back set pops 3 and 2, so
        // the new 2 sits directly on 1.
        if (back) {
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Without addToBackStack the fragment replaced here cannot be brought back by the back
        // button.
        transaction.replace(R.id.content_frame_login, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Shows registration step page.
     */
    public void showPage(int page, boolean back) {
        // Registration steps always go on the back stack under the step number, so back walks
        // through the earlier steps.
        showFragment(RegisterFragment.newInstance(page), true, back, page);
    }

    /**
     * Calls the given tel: uri; without CALL_PHONE the permission is requested and the user taps
     * again.
     */
    public void openUri(Uri uri) {
        Logger logger = AppLoggers.logger;
        logger.setTag(TAG);
        logger.log("requestCallPermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 3);
            return;
        }
        // A missing dialer or a bad uri makes startActivity throw; the failure is recorded to
        // Crashlytics instead of ending the screen.
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(uri);
            startActivity(callIntent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as openUri.
     */
    public void dialNumber(Uri uri) {
        openUri(uri);
    }
}
