/*
 * Static helpers that each derive a Bitmap from the given one by rotating, cropping or scaling it,
 * filtering when they rotate or scale.
 */
package com.bravebex.boothcore.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		// Any multiple of 360, including 0 and -360, returns the same object, so callers can't
		// count on getting a copy.
		if (degrees % 360 == 0) {
			return bitmap;
		}
		final Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

}
