/*
 * Routes a confirmation dialog's positive click by the kind number given at construction, and
 * casts the stored target to the type that kind needs. Kinds 27 and 28 reach a settings fragment
 * through the SwitchToggleListener target.
 */
package actions;

import app.catchup.task.SwitchToggleListener;

import com.pritelor.android.team.cfm.CUActivityMain;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Positive button of the confirmation dialogs. Kind 25 logs out (main screen's logout
 * confirmation); 27 and 28 keep a setting on by turning its switch back on (push, calendar).
 */
public class ButtonAction implements ButtonCallback {
    public final int kind;
    public final Object target;

    public ButtonAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(ManagedDialog dialog) {
        // Any kind other than 25, 27 or 28 falls through and the click does nothing; a target of
        // the wrong type makes the cast throw ClassCastException.
        switch (kind) {
            case 25:
                ((CUActivityMain) target).logout();
                break;
            case 27:
                ((SwitchToggleListener) target).settingsFragment.pushSwitch.setChecked(true);
                break;
            case 28:
                ((SwitchToggleListener) target).settingsFragment.calendarSwitch.setChecked(true);
                break;
        }
    }
}
