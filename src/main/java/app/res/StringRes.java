/*
 * Holds int identifiers for strings. They are numbered consecutively in alphabetical field order,
 * with the uppercase names first. As static final constants they are inlined into callers at
 * compile time, so a changed value reaches a caller only once that caller is recompiled.
 */
package app.res;

public final class StringRes {


    /**
     * Each value is written out explicitly rather than derived from its position, so adding a
     * field means picking a number no other field uses. Two fields sharing one number would name
     * the same resource.
     */
    public static final int COMMON_NET_ERROR = 2131165184;
    public static final int LOW_MEMORY = 2131165185;
    public static final int NEWAPK_INVALID = 2131165186;
    public static final int NEWAPK_NONEXIST = 2131165187;
    public static final int UNKNOWN_IO_ERROR = 2131165188;
    public static final int Unzip_First = 2131165189;
    public static final int Unzip_Second = 2131165190;
    public static final int Unzip_SpecialRes = 2131165191;
    public static final int Update_SpecialRes = 2131165192;
    public static final int WifiTip = 2131165193;
    public static final int agreement_tip_title = 2131165194;
    public static final int app_name = 2131165195;
    public static final int can_not_record_tip = 2131165196;
    /**
     * VersionManager.loadClientVersion fetches the strings named config_file_no_exit and confirm
     * by name through getIdentifier, not through these constants. Renaming either resource
     * therefore breaks that dialog at runtime even though everything still compiles.
     */
    public static final int config_file_no_exit = 2131165197;
    public static final int confirm = 2131165198;
    public static final int dllInfo_network = 2131165199;
    public static final int dll_update_tip = 2131165200;
    public static final int error_code = 2131165201;
    public static final int error_iodata = 2131165202;
    public static final int error_network = 2131165203;
    public static final int error_tips = 2131165204;
    public static final int game_view_content_description = 2131165205;
    public static final int kefu_qq_tip = 2131165206;
    /**
     * There are six opt_ entries and six privacy_tips_ entries. This matches the six section-named
     * agreement layouts in LayoutRes (all of them except the tip) and the six wz_text_ title ids
     * in ViewIdRes.
     */
    public static final int opt_child_privacy = 2131165207;
    public static final int opt_person_info_collection = 2131165208;
    public static final int opt_privacy = 2131165209;
    public static final int opt_privacy_summary = 2131165210;
    public static final int opt_terms = 2131165211;
    public static final int opt_third_sharing = 2131165212;
    public static final int ori_so_error = 2131165213;
    public static final int privacy_agree = 2131165214;
    public static final int privacy_exit = 2131165215;
    public static final int privacy_tips_child = 2131165216;
    public static final int privacy_tips_person_collect = 2131165217;
    public static final int privacy_tips_pri = 2131165218;
    public static final int privacy_tips_pri_summary = 2131165219;
    public static final int privacy_tips_third_sharing = 2131165220;
    public static final int privacy_tips_user = 2131165221;
    public static final int record_space_tip = 2131165222;
    public static final int record_time_end_tip = 2131165223;
    public static final int record_video_tip = 2131165224;
    public static final int restart_tip = 2131165225;
    public static final int so_load_error = 2131165226;
    public static final int soft_quit_game = 2131165227;
    public static final int soft_quit_game_cancel = 2131165228;
    public static final int soft_quit_game_desc = 2131165229;
    public static final int soft_quit_game_title = 2131165230;
    public static final int soft_update_cancel = 2131165231;
    public static final int soft_update_dex = 2131165232;
    public static final int soft_update_info = 2131165233;
    public static final int soft_update_later = 2131165234;
    public static final int soft_update_libso = 2131165235;
    public static final int soft_update_no = 2131165236;
    public static final int soft_update_res = 2131165237;
    public static final int soft_update_restartbtn = 2131165238;
    public static final int soft_update_restartbtnimme = 2131165239;
    public static final int soft_update_restartbtnlater = 2131165240;
    public static final int soft_update_title = 2131165241;
    public static final int soft_update_unzipapk = 2131165242;
    public static final int soft_update_unzipapkfinish = 2131165243;
    public static final int soft_update_updatebtn = 2131165244;
    public static final int soft_update_zipapk = 2131165245;
    public static final int soft_update_zipapkfinish = 2131165246;
    public static final int soft_updating = 2131165247;
    public static final int specialInfo_network = 2131165248;
    public static final int update_exception = 2131165249;
    public static final int versionInfo_network = 2131165250;
    public static final int version_network = 2131165251;
    /**
     * The numbering skips 2131165252 just before this entry, so no field in this table refers to
     * that identifier.
     */
    public static final int yuanbao = 2131165253;
}
