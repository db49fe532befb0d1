/*
 * Holds ids for two style resources under the 0x7f07 prefix; Theme_Paper has the lower value.
 */
package com.bravebex.resources;

/**
 * Wrapper for resource styles.
 */
public final class Styles {

    public static final int Dialog_Fullscreen = 0x7f070001;
    public static final int Theme_Paper = 0x7f070000;
    
    

};
