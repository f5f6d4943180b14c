/*
 * Abstract Service base whose only member is a start-flags constant set to zero.
 */
package app.ui.compat;

import android.app.Service;

public abstract class BaseService extends Service {
    public static final int defaultStartFlags;

    static {
        defaultStartFlags = 0;
    }
}
