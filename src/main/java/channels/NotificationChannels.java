package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The push notification channel (API 26 and up).
 */
public final class NotificationChannels {

    /**
     * Called before the channel is made; a channel needs nothing prepared.
     */
    public static void prepare() {
    }

    public static NotificationChannel create(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }
}
