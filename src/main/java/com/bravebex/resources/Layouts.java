/*
 * Holds ids for nine layout resources under the 0x7f03 prefix. Their low values are 0 to 8, one
 * apart in name order.
 */
package com.bravebex.resources;

/**
 * Wrapper for resource layouts.
 */
public final class Layouts {

    public static final int camera_hud = 0x7f030000;
    /**
     * mComputeActivity passes this same name to its layout lookup before calling setContentView.
     */
    public static final int compute_activity = 0x7f030001;
    public static final int face_detection_popup = 0x7f030002;
    public static final int home_activity = 0x7f030003;
    public static final int infos_activity = 0x7f030004;
    public static final int input_choice_activity = 0x7f030005;
    public static final int photos_list_item = 0x7f030006;
    public static final int result_activity = 0x7f030007;
    public static final int share_activity = 0x7f030008;

};
