/*
 * Holds int identifiers for styles; PrivacyDialog passes PrivacyThemeDialog to the Dialog
 * constructor as its theme.
 */
package app.res;

public final class StyleRes {
    public static final int AppTheme = 2131230720;
    public static final int BaseUnityTheme = 2131230721;
    public static final int PrivacyThemeDialog = 2131230722;
    public static final int UnityThemeSelector = 2131230723;
    public static final int UnityThemeSelector_Translucent = 2131230724;
}
