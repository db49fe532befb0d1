/*
 * Holds ids for every drawable resource as public int constants, all under the 0x7f02 prefix. The
 * other resource classes each use a different third byte, so no value here equals one in Layouts,
 * Animations, Colors, Strings, Styles or Ids. The class has no methods or state; callers only read
 * the constants.
 */
package com.bravebex.resources;

/**
 * Wrapper for resource drawables.
 */
public final class Drawables {

    /**
     * Values run from 0x7f020000 here to 0x7f020051 at theme_paper, exactly one apart in
     * alphabetical name order. That makes 82 ids with no gaps or repeats, so a value's position in
     * the list equals its low bits.
     */
    public static final int ad_bt_close = 0x7f020000;
    public static final int camera_bar_background = 0x7f020001;
    public static final int camera_bt_retake = 0x7f020002;
    /**
     * The retake, take and use camera buttons, the two choose buttons, the home start button and
     * the result start-over button each come as a plain name plus _off and _on names.
     * markers_bt_ready has only the _off and _on pair.
     */
    public static final int camera_bt_retake_off = 0x7f020003;
    public static final int camera_bt_retake_on = 0x7f020004;
    public static final int camera_bt_switch = 0x7f020005;
    public static final int camera_bt_take = 0x7f020006;
    public static final int camera_bt_take_off = 0x7f020007;
    public static final int camera_bt_take_on = 0x7f020008;
    public static final int camera_bt_use = 0x7f020009;
    public static final int camera_bt_use_off = 0x7f02000a;
    public static final int camera_bt_use_on = 0x7f02000b;
    public static final int camera_face_detection_background = 0x7f02000c;
    public static final int camera_face_detection_photo = 0x7f02000d;
    public static final int camera_overlay = 0x7f02000e;
    public static final int choose_bt_camera = 0x7f02000f;
    public static final int choose_bt_camera_off = 0x7f020010;
    public static final int choose_bt_camera_on = 0x7f020011;
    public static final int choose_bt_choose = 0x7f020012;
    public static final int choose_bt_choose_off = 0x7f020013;
    public static final int choose_bt_choose_on = 0x7f020014;
    public static final int choose_example = 0x7f020015;
    public static final int common_background = 0x7f020016;
    public static final int compute_bubble = 0x7f020017;
    public static final int compute_chin = 0x7f020018;
    public static final int compute_chin_shadow = 0x7f020019;
    /**
     * A numbered series of five ids from 0x7f02001a to 0x7f02001e; home_default_1 to
     * home_default_4 below form another, running 0x7f020026 to 0x7f020029.
     */
    public static final int compute_hamburger_1 = 0x7f02001a;
    public static final int compute_hamburger_2 = 0x7f02001b;
    public static final int compute_hamburger_3 = 0x7f02001c;
    public static final int compute_hamburger_4 = 0x7f02001d;
    public static final int compute_hamburger_5 = 0x7f02001e;
    public static final int empty = 0x7f02001f;
    public static final int facebook_icon = 0x7f020020;
    public static final int home_background = 0x7f020021;
    public static final int home_bt_infos = 0x7f020022;
    public static final int home_bt_start = 0x7f020023;
    public static final int home_bt_start_off = 0x7f020024;
    public static final int home_bt_start_on = 0x7f020025;
    public static final int home_default_1 = 0x7f020026;
    public static final int home_default_2 = 0x7f020027;
    public static final int home_default_3 = 0x7f020028;
    public static final int home_default_4 = 0x7f020029;
    public static final int home_logo = 0x7f02002a;
    public static final int home_roll_background = 0x7f02002b;
    public static final int home_roll_shadow = 0x7f02002c;
    public static final int icon = 0x7f02002d;
    public static final int infos_bt_credits = 0x7f02002e;
    public static final int infos_bt_facebook = 0x7f02002f;
    public static final int infos_bt_twitter = 0x7f020030;
    public static final int infos_hamburger = 0x7f020031;
    public static final int infos_logo = 0x7f020032;
    /**
     * mComputeActivity requests a drawable under this same name and casts the resulting view
     * background to AnimationDrawable. If that lookup resolves to this id, the resource must
     * inflate to an animation, or the cast fails with ClassCastException.
     */
    public static final int loading_animation = 0x7f020033;
    public static final int markers_background = 0x7f020034;
    public static final int markers_bt_ready_off = 0x7f020035;
    public static final int markers_bt_ready_on = 0x7f020036;
    public static final int markers_chin = 0x7f020037;
    public static final int markers_eye = 0x7f020038;
    public static final int markers_loupe_eye_mask = 0x7f020039;
    public static final int markers_loupe_eye_overlay = 0x7f02003a;
    public static final int markers_loupe_label_background = 0x7f02003b;
    public static final int markers_loupe_mouth_mask = 0x7f02003c;
    public static final int markers_loupe_mouth_overlay = 0x7f02003d;
    public static final int markers_message = 0x7f02003e;
    public static final int markers_mouth = 0x7f02003f;
    public static final int result_background_ad = 0x7f020040;
    public static final int result_background_bottom = 0x7f020041;
    public static final int result_background_top = 0x7f020042;
    public static final int result_bt_delete = 0x7f020043;
    public static final int result_bt_facebook = 0x7f020044;
    public static final int result_bt_mail = 0x7f020045;
    public static final int result_bt_save = 0x7f020046;
    public static final int result_bt_share = 0x7f020047;
    public static final int result_bt_start_over = 0x7f020048;
    public static final int result_bt_start_over_off = 0x7f020049;
    public static final int result_bt_start_over_on = 0x7f02004a;
    public static final int result_bt_twitter = 0x7f02004b;
    public static final int result_shake = 0x7f02004c;
    public static final int share_bt_background = 0x7f02004d;
    public static final int share_bt_deconnect_background = 0x7f02004e;
    public static final int share_bt_post_background = 0x7f02004f;
    public static final int share_bubble = 0x7f020050;
    public static final int theme_paper = 0x7f020051;

};
