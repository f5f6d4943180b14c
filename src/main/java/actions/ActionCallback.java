package actions;

import com.pritelor.android.team.cfm.CUActivityMain;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Button callback of the main screen's dialogs. Kind 25 logs out (logout confirmation).
 */
public final class ActionCallback implements ButtonCallback {
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(ManagedDialog dialog) {
        switch (kind) {
            case 25:
                ((CUActivityMain) target).logout();
                break;
        }
    }
}
