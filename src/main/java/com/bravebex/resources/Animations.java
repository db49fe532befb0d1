/*
 * Holds ids for five animation resources. All share the 0x7f04 prefix, and their low values count
 * up from zero in name order.
 */
package com.bravebex.resources;

/**
 * Wrapper for resource animations.
 */
public final class Animations {

    public static final int menu_bottom_slide_down = 0x7f040000;
    public static final int menu_bottom_slide_up = 0x7f040001;
    public static final int menu_top_slide_down = 0x7f040002;
    public static final int menu_top_slide_up = 0x7f040003;
    public static final int shaking = 0x7f040004;

};
