package permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check of the main load (calendar permissions); 0 means granted.
 */
public final class Permissions {

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
