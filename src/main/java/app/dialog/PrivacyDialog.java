/*
 * Builds a dialog with the PrivacyThemeDialog style and the activity_agreement_tip layout that
 * neither the back key nor an outside touch can dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import app.res.LayoutRes;
import app.res.StyleRes;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context,StyleRes.PrivacyThemeDialog);
        setContentView(LayoutRes.activity_agreement_tip);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
