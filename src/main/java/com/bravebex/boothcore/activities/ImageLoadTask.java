/*
 * Runs on its own thread and reads the current pending row's id and image address. When
 * TEMP_DIR/<id>.png is absent and the address is set, it streams the URL's bytes into that file,
 * which AdsActivity later shows. An IOException ends the thread without a message.
 */
package com.bravebex.boothcore.activities;

import android.database.Cursor;

import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.boothcore.utils.ShotDatabase;
import com.bravebex.render.StoragePaths;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the image of the current pending row into TEMP_DIR/<id>.png, when it is not there yet.
 */
final class ImageLoadTask extends Thread {

	final ResultActivity activity;

	ImageLoadTask(ResultActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void run() {

		final ShotDatabase shotDatabase = new ShotDatabase(this.activity.getApplicationContext());
		final Cursor shotCursor = shotDatabase.queryCurrent();

		if (shotCursor == null) {
			shotDatabase.close();
			return;
		}

		final String path = StoragePaths.TEMP_DIR + shotCursor.getString(0) + ".png";
		final String address = shotCursor.getString(1);
		shotCursor.close();
		// The cursor and the database are closed before the download, so they stay closed through
		// the network reads.
		shotDatabase.close();

		if (ImageFiles.exists(path) || address == null) {
			return;
		}

		try {

			ImageFiles.prepareDirectory(StoragePaths.TEMP_DIR);

			try (InputStream in = new URL(address).openStream(); OutputStream out = new FileOutputStream(path)) {
				final byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read reports the end of the stream.
				for (int read; (read = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, read);
				}
			}

		} catch (IOException e) {
		}

	}

}
