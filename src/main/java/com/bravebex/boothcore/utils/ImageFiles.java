package com.bravebex.boothcore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravebex.boothcore.exceptions.RenderException;
import com.bravebex.boothcore.exceptions.StorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageFiles {

	/**
	 * Decodes the file at path, downsampled by sampleSize (0 or 1 keeps the full size).
	 */
	public static Bitmap loadBitmap(String path, int sampleSize) throws RenderException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new RenderException("Can't decode " + path);
		}
		return bitmap;
	}

	/**
	 * Writes bitmap as directory + name, creating the directory first.
	 */
	public static void saveBitmap(Bitmap bitmap, String directory, String name, Bitmap.CompressFormat format, int quality) throws StorageException {
		new File(directory).mkdirs();
		try (FileOutputStream out = new FileOutputStream(directory + name)) {
			if (!bitmap.compress(format, quality, out)) {
				throw new IOException("compress failed");
			}
		} catch (IOException e) {
			throw new StorageException("Can't write " + directory + name, e);
		}
	}

	/**
	 * Reads only the image's bounds.
	 */
	public static Size readImageSize(String path) throws RenderException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0) {
			throw new RenderException("Can't read " + path);
		}
		return new Size(options.outWidth, options.outHeight);
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * Creates the directory with an empty .nomedia file, which keeps the media scanner out.
	 */
	public static void prepareDirectory(String directory) throws IOException {
		new File(directory).mkdirs();
		new File(directory, ".nomedia").createNewFile();
	}

}
