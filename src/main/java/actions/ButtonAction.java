package actions;

import app.catchup.task.SwitchToggleListener;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Positive button of the settings' confirmation dialogs: keeps the setting on by turning its
 * switch back on. Kind 27 push switch, 28 calendar switch.
 */
public final class ButtonAction implements ButtonCallback {
    public final int kind;
    public final Object target;

    public ButtonAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(ManagedDialog dialog) {
        switch (kind) {
            case 27:
                ((SwitchToggleListener) target).settingsFragment.pushSwitch.setChecked(true);
                break;
            case 28:
                ((SwitchToggleListener) target).settingsFragment.calendarSwitch.setChecked(true);
                break;
        }
    }
}
