/*
 * At process start, builds the app-wide preference store and a few globals. The default
 * SharedPreferences and the application context are wrapped in an EncryptedPreferences and
 * installed as AppPreferences.instance. The application context is also stored in
 * Preconditions.appContext, and Glide is initialised. Application.onCreate runs before any
 * activity is created, so all of this is in place when CUActivityMain reads saved credentials.
 */
package com.pritelor.android.team.cfm;

import logging.AppLoggers;
import logging.Logger;

import app.support.EncryptedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import android.app.Application;

import prefs.AppPreferences;

import util.Preconditions;

public class CUApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Logger logger = AppLoggers.logger;
        logger.setTag("CUApplication");
        logger.log("onCreate");
        Preconditions.checkNotNull(this.getApplicationContext(), "context");
        Context applicationContext = this.getApplicationContext();
        this.getApplicationContext().getString(R.string.shared_pref_salt);
        logger.setTag("m0");
        logger.log("create");
        Object lock = EncryptedPreferences.lock;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences();
        encryptedPreferences.prefs = defaultSharedPreferences;
        encryptedPreferences.context = applicationContext;
        // Installed here so every later reader in the process shares this single store.
        AppPreferences.instance = encryptedPreferences;
        ConnectivityManager connMgr = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        double density = (Preconditions.appContext = this.getApplicationContext())
                .getResources().getDisplayMetrics().density;
        if (density != 0.75D) {
            int densityRank = density > 1.0D ? 1 : density == 1.0D ? 0 : -1;
        }
        this.getApplicationContext().getApplicationContext().getAssets();
        // Glide.get builds Glide's singleton on first call, so its setup cost is paid at startup
        // rather than on the first image load.
        com.bumptech.glide.Glide.get(this.getApplicationContext());
    }
}
