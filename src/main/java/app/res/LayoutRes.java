/*
 * Maps layout names to int identifiers. PrivacyDialog passes activity_agreement_tip to
 * setContentView, so each value must match a layout in the packaged resources, or inflating it
 * fails at runtime with Resources.NotFoundException.
 */
package app.res;

public final class LayoutRes {

  public static final int activity_agreement_child_privacy = 2131099648;
  public static final int activity_agreement_person_info_collection = 2131099649;
  public static final int activity_agreement_privacy = 2131099650;
  public static final int activity_agreement_privacy_summary = 2131099651;
  public static final int activity_agreement_third_sharing = 2131099652;
  public static final int activity_agreement_tip = 2131099653;
  public static final int activity_agreement_user = 2131099654;
  public static final int black = 2131099655;
  public static final int change_version = 2131099656;
  public static final int loadingwnd = 2131099657;
  public static final int softupdate_progress = 2131099658;
}
