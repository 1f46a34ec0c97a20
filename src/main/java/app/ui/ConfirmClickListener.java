/*
 * A dialog button handler. It finishes whatever activity DialogManager holds at click time, not
 * the one held when the listener was built.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Ends DialogManager's activity.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final DialogManager dialogManager;

    public ConfirmClickListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogManager.activity.finish();
    }
}
