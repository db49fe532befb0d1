/*
 * Turns a captured JPEG into the on-screen preview. It swaps the shoot and switch buttons for
 * confirm and retake, and works out a rotation by reflecting on the camera class's nested
 * CameraInfo type. It then decodes a downsampled RGB_565 bitmap, rotates it, crops its height to
 * the screen's proportions and sets it as the preview background. Results land in fields of the
 * shared CameraActivity, and the raw bytes are written unchanged to the temp directory.
 */
package com.bravebex.boothcore.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.bravebex.boothcore.utils.BitmapUtils;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.render.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PictureTakenCallback implements Camera.PictureCallback {

	final CameraActivity activity;
	
 	PictureTakenCallback(CameraActivity activity) {
		
 		this.activity = activity;
 		
	}
	
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		
		Log.d("FatBooth", "onPictureTaken");

        this.activity.confirmButton.setVisibility(View.VISIBLE);
        this.activity.retakeButton.setVisibility(View.VISIBLE);
        this.activity.shootButton.setVisibility(View.INVISIBLE);
        this.activity.switchCameraButton.setVisibility(View.INVISIBLE);
        
		this.activity.previewRunning = false;
		
		// Rotation starts at 0 and keeps that value when cameraClass is null or has no nested
		// CameraInfo class. Any exception below is printed, and the rotation reached so far is
		// used.
		this.activity.pictureRotation = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		
        try {
        	
        	Class<?> cameraInfoClass 	= null;
        	
        	if (this.activity.cameraClass != null) {

	        	Class<?> classes[] 	= this.activity.cameraClass.getClasses();
	        	
	        	// Scans the public nested classes by simple name; if more than one matched, the
	        	// last would win.
	        	for (int i = 0 ; i < classes.length ; i++) {
	        		if (classes[i].getSimpleName().compareTo("CameraInfo") == 0) {
	        			cameraInfoClass = classes[i];
	        		}
	        	}
	    		
	    		if (cameraInfoClass != null) {
	    			
	    			Object cameraInfo = cameraInfoClass.newInstance();
	            	Method getCameraInfoMethod = this.activity.cameraClass.getMethod("getCameraInfo", Integer.TYPE, cameraInfoClass);
	            	
	            	// getCameraInfo is invoked as a static method, with a null receiver, and fills
	            	// cameraInfo for the current cameraId.
	            	getCameraInfoMethod.invoke(null, this.activity.cameraId, cameraInfo);
	            	
					Field orientationField= cameraInfo.getClass().getDeclaredField("orientation");
					this.activity.pictureRotation = orientationField.getInt(cameraInfo);
					// Example: a front camera (id 1) with orientation 270 and displayRotation 0
					// gives 270 + 180 = 450. A back camera with orientation 90 and displayRotation
					// 1 gives 90 - 90 = 0.
					if (this.activity.cameraId > 0 && this.activity.displayRotation == 0) {
						this.activity.pictureRotation += 180;
					}
					this.activity.pictureRotation += this.activity.displayRotation * -90;
	            	
	    		}
        	}
    		
    		
        } catch (NullPointerException npe) {

        	npe.printStackTrace();
        	
        } catch (IllegalArgumentException iae) {

        	iae.printStackTrace();
        	
    	} catch (IllegalAccessException iae) {

    		iae.printStackTrace();
    		
    	} catch (InvocationTargetException ite) {

    		ite.printStackTrace();
    		
        } catch (SecurityException se) {

        	se.printStackTrace();
        	
        } catch (NoSuchMethodException nsme) {

        	nsme.printStackTrace();
        	
        } catch (NoSuchFieldException nsfe) {

        	nsfe.printStackTrace();
        	
        } catch (InstantiationException ie) {

        	ie.printStackTrace();
        	
        }
        
        final Camera.Size size = this.activity.camera.getParameters().getPictureSize();
		final int smallestSize = this.activity.screenWidth * 2;
		// Worked example with screenWidth 480, so smallestSize is 960: width 2592 gives factor 4,
		// since 2592/4 = 648. Width 4000 gives 8, since 4000/4 = 1000 still reaches 960. A width
		// of 960 or less keeps factor 2.
		int sizeFactor = 2;
		
		// Double the sample size at least once while the picture is wider than needed
		if (size.width > smallestSize) {
			do {
				sizeFactor *= 2;
			} while (size.width / sizeFactor >= smallestSize);
		}
		
		options.inSampleSize = sizeFactor;
		
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		this.activity.capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		this.activity.capturedBitmap = BitmapUtils.rotate(this.activity.capturedBitmap, this.activity.pictureRotation);
		
		// ratio is the screen's height-to-width proportion divided by 0.75, and a bitmap
		// proportionally taller loses equal bands at top and bottom. Example: a screen 800 wide
		// and 600 high gives ratio 1.0. A 486 by 648 bitmap then gets margin 324 - 243 = 81 and
		// keeps 486 rows starting at row 81.
		final float ratio = (float) this.activity.screenHeight / this.activity.screenWidth / 0.75f;
		
		if ((float) this.activity.capturedBitmap.getHeight() / this.activity.capturedBitmap.getWidth() > ratio) {

			final float margin = (float) this.activity.capturedBitmap.getHeight() / 2 - ((float) this.activity.capturedBitmap.getWidth() / 2) * ratio;

			this.activity.capturedBitmap = BitmapUtils.crop(this.activity.capturedBitmap, 0, (int) margin, this.activity.capturedBitmap.getWidth(), (int) (ratio * this.activity.capturedBitmap.getWidth()));
		
		}

		this.activity.previewLayout.setBackgroundDrawable(new BitmapDrawable(this.activity.capturedBitmap));

		try {

			if (!ImageFiles.exists(StoragePaths.TEMP_DIR)) {

				new File(StoragePaths.TEMP_DIR).mkdirs();
				ImageFiles.prepareDirectory(StoragePaths.TEMP_DIR);

			}

			// The file holds the full-resolution JPEG bytes as received, not the decoded, rotated
			// or cropped bitmap. Try-with-resources closes the stream even when write throws.
			try (FileOutputStream out = new FileOutputStream(StoragePaths.TEMP_DIR
					+ StoragePaths.getCameraImageName())) {
				out.write(data);
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
	}
	
}
