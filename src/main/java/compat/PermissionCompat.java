package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check as androidx ContextCompat gives it.
 */
public final class PermissionCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
