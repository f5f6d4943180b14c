package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check as androidx ContextCompat gives it: 0 granted, -1 denied.
 */
public final class ContextChecks {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
