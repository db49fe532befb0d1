/*
 * Holds ids for eight color resources under the 0x7f05 prefix. They use low values 0 to 7 once
 * each, but not in name order.
 */
package com.bravebex.resources;

/**
 * Wrapper for resource colors.
 */
public final class Colors {

    public static final int black = 0x7f050001;
    public static final int blue = 0x7f050006;
    public static final int brown = 0x7f050004;
    public static final int grey = 0x7f050005;
    public static final int grey_light = 0x7f050007;
    public static final int red = 0x7f050003;
    public static final int transparent = 0x7f050002;
    public static final int white = 0x7f050000;

};
