package permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check of EventParticipationLogic (calendar permissions).
 */
public final class PermissionCompat {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
