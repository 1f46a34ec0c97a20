/*
 * Holds int view identifiers, numbered in alphabetical field order with the uppercase name first,
 * each a literal compile-time constant.
 */
package app.res;

public final class ViewIdRes {
  public static final int FirstActivityWnd = 2131034112;
  public static final int btn_wz_agreement_agree = 2131034113;
  public static final int btn_wz_agreement_disagree = 2131034114;
  public static final int btnrestart = 2131034115;
  public static final int btnrestartlater = 2131034116;
  public static final int btnupdate = 2131034117;
  /**
   * Values skip 2131034118 here. Further gaps come before hj_btn, loading_rotate, textView and
   * updateDesc, and no field here refers to any number inside a gap.
   */
  public static final int downDescLabel = 2131034119;
  public static final int downProgressBar = 2131034120;
  public static final int downProgressLabel = 2131034121;
  public static final int errorTipWnd = 2131034122;
  public static final int errorTip_btn = 2131034123;
  public static final int errorTip_code = 2131034124;
  public static final int errorTip_desc = 2131034125;
  public static final int errorTip_img = 2131034126;
  /**
   * Three identifiers, 2131034127 to 2131034129, are skipped before this one.
   */
  public static final int hj_btn = 2131034130;
  public static final int imageView1 = 2131034131;
  public static final int imageView2 = 2131034132;
  /**
   * Two identifiers, 2131034133 and 2131034134, are skipped before this one.
   */
  public static final int loading_rotate = 2131034135;
  public static final int logo = 2131034136;
  public static final int progress = 2131034137;
  public static final int restartDesc = 2131034138;
  public static final int restartTipWnd = 2131034139;
  /**
   * Seventeen identifiers, 2131034140 to 2131034156, are skipped before this one.
   */
  public static final int textView = 2131034157;
  /**
   * One identifier, 2131034158, is skipped before this one.
   */
  public static final int updateDesc = 2131034159;
  public static final int updateTipWnd = 2131034160;
  public static final int updateWifiTip = 2131034161;
  public static final int update_progress = 2131034162;
  public static final int updateloadingWnd = 2131034163;
  public static final int web_view_container = 2131034164;
  /**
   * Each section name (child, collect, privacy, summary, third, user) gets exactly one wz_layout_
   * id and one wz_text_ id below, next to the shared wz_agreement_ title, content and bottom ids.
   */
  public static final int wz_agreement_bottom = 2131034165;
  public static final int wz_agreement_content = 2131034166;
  public static final int wz_agreement_title = 2131034167;
  public static final int wz_btn = 2131034168;
  public static final int wz_layout_child_title = 2131034169;
  public static final int wz_layout_collect_title = 2131034170;
  public static final int wz_layout_privacy_title = 2131034171;
  public static final int wz_layout_summary_title = 2131034172;
  public static final int wz_layout_third_title = 2131034173;
  public static final int wz_layout_user_title = 2131034174;
  public static final int wz_text_child_title = 2131034175;
  public static final int wz_text_collect_title = 2131034176;
  public static final int wz_text_privacy_title = 2131034177;
  public static final int wz_text_summary_title = 2131034178;
  public static final int wz_text_third_title = 2131034179;
  public static final int wz_text_user_title = 2131034180;
}
