/*
 * For kind 26 it casts the task's target to CUActivityMain and calls showProgressDialog; any other
 * kind does nothing.
 */
package listener;

import app.catchup.task.BackendTask;

import com.pritelor.android.team.cfm.CUActivityMain;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Button callback of the main screen's error dialog. Kind 26 retries the main data load.
 */
public final class DismissListener implements ButtonCallback {
    public final int kind;
    /**
     * Its target must be the CUActivityMain for kind 26.
     */
    public final BackendTask task;

    public DismissListener(int kind, BackendTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onClick(ManagedDialog dialog) {
        switch (kind) {
            case 26:
                ((CUActivityMain) task.target).showProgressDialog();
                break;
        }
    }
}
