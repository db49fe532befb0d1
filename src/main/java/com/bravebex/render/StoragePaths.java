/*
 * Holds fixed names and locations used across the app: the start and camera image file names,
 * asset and web page addresses, an app id value, the settings name, and directory paths under
 * external storage.
 */
package com.bravebex.render;

import android.os.Environment;

public final class StoragePaths {

  /**
   * A mutable public static, so any class can switch it at runtime.
   */
  public static boolean DEBUG=false;

  /**
   * PhotoRenderer reads and writes this name inside TEMP_DIR.
   */
  public static final String getStartImageName(){
    return "start.png";
    }

  public static final String getCameraImageName(){
    return "camera.png";
    }

  public static final String getCopyrightsUrl(){
    return "file:///android_asset/copyrights.html";
    }

  public static final String getFacebookUrl(){
    return "http://www.facebook.com/pages/ExamplePage/000000000000000";
    }

  public static final String getTwitterUrl(){
    return "http://twitter.com/example_account";
    }

  public static final String getFacebookAppId(){
    return "YOUR_FACEBOOK_APP_ID";
    }

  public static final String getSettingsName(){
    return "fatbooth_settings";
    }

  /**
   * The directory paths are resolved once at class load from the external storage root and end in
   * a slash so file names can be appended directly.
   */
  public static final String TEMP_DIR=Environment.getExternalStorageDirectory()+"/Android/data/"+"com.bravebex.fatbooth"+"/temp/";
  public static final String FILES_DIR=Environment.getExternalStorageDirectory()+"/Android/data/"+"com.bravebex.fatbooth"+"/files/";
  public static final String THUMBS_DIR=Environment.getExternalStorageDirectory()+"/Android/data/"+"com.bravebex.fatbooth"+"/thumbs/";
  public static final String ROOT_DIR=Environment.getExternalStorageDirectory()+"/FatBooth/";
  /**
   * A shared zero-length array.
   */
  public static final String[] NO_ITEMS=new String[0];
  private static int KEY_SEED=923861153;
  private static int KEY_MASK=65765935;
}
