/*
 * Holds ids for views declared in layouts, all under the 0x7f08 prefix. The 42 constants use every
 * low value from 0 to 0x29 exactly once, but the names are sorted alphabetically and the values
 * are not. The low bits therefore give no order among the names.
 */
package com.bravebex.resources;

/**
 * Wrapper for resource ids.
 */
public final class Ids {

    /**
     * Sorts first because the list follows character order, where uppercase letters come before
     * lowercase.
     */
    public static final int BannerView = 0x7f08000c;
    public static final int accountName = 0x7f080023;
    public static final int ad = 0x7f08000b;
    /**
     * mComputeActivity looks up a view under this name and casts it to ImageView.
     */
    public static final int animationImageView = 0x7f080004;
    public static final int cameraButton = 0x7f080012;
    public static final int charactersTextView = 0x7f080028;
    public static final int chooseButton = 0x7f080013;
    public static final int creditsButton = 0x7f080011;
    public static final int decoButton = 0x7f080024;
    public static final int deleteButton = 0x7f08001c;
    public static final int facebookButton = 0x7f08001e;
    public static final int facebookLinkButton = 0x7f08000e;
    public static final int gridview = 0x7f080009;
    public static final int imageView1 = 0x7f080007;
    public static final int infosButton = 0x7f080008;
    public static final int logoImageView = 0x7f08000d;
    public static final int mailButton = 0x7f080020;
    public static final int mainImageView = 0x7f080016;
    public static final int menuBottom = 0x7f08001d;
    public static final int menuTop = 0x7f080018;
    public static final int menuTopPub = 0x7f080019;
    public static final int messageEditText = 0x7f080027;
    public static final int original = 0x7f080014;
    public static final int postButton = 0x7f080029;
    public static final int progressbar = 0x7f080005;
    public static final int rendered = 0x7f080015;
    public static final int restartButton = 0x7f08001a;
    public static final int retakeButton = 0x7f080003;
    public static final int saveButton = 0x7f08001b;
    public static final int serviceTitle = 0x7f080022;
    public static final int shakeImageView = 0x7f080017;
    public static final int shareButton = 0x7f080021;
    public static final int startButton = 0x7f08000a;
    public static final int takeButton = 0x7f080002;
    /**
     * Holds the lowest value in the class, 0x7f080000, although it appears near the end of the
     * list.
     */
    public static final int takeButtonB = 0x7f080000;
    public static final int textLinearLayout = 0x7f080025;
    public static final int textView1 = 0x7f080006;
    public static final int thumbImageView = 0x7f080026;
    public static final int twitterButton = 0x7f08001f;
    public static final int twitterLinkButton = 0x7f08000f;
    public static final int useButton = 0x7f080001;
    public static final int version = 0x7f080010;

};
