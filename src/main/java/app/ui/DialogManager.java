/*
 * Eager singleton with a public activity field. UpdateFlow.start sets it, and reportError,
 * onVersionResult and ConfirmClickListener read it.
 */
package app.ui;

import android.app.Activity;

/**
 * Holds the activity the launcher's dialogs are shown on.
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    public Activity activity;

    public static DialogManager getInstance() {
        return instance;
    }
}
