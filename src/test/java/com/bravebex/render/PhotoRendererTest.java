/*
 * Runs the booth render under Robolectric on a striped start picture. It checks the saved shot,
 * its counter, and the full-size files and thumbnails, and it compares regions of the result with
 * the original. A second test checks that nothing is saved without a start picture, and a third
 * checks that lookups of resources by name agree with R and the wrapper classes. The helpers
 * measure the red-channel difference, the mean brightness and a mirror image over pixel
 * rectangles.
 */
package com.bravebex.render;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import org.robolectric.RuntimeEnvironment;

import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.fatbooth.R;
import com.bravebex.resources.Drawables;
import com.bravebex.resources.Ids;
import com.bravebex.resources.Layouts;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoRendererTest {

	/** A picture striped evenly about its middle, so that moved pixels and a lopsided warp show. */
	static Bitmap stripes(int width, int height) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Bands are 8 pixels wide, counted from the nearer edge, so the two halves match. At width
		// 320, x = 0 and x = 319 fall in light band 0, and x = 8 falls in blue band 1.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				bitmap.setPixel(x, y, (Math.min(x, width - 1 - x) / 8) % 2 == 0 ? Color.rgb(250, 250, 250) : Color.rgb(30, 60, 200));
		return bitmap;
	}

	@Test
	public void renderBoothWarpsTheFaceAndSavesFourFiles() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		ImageFiles.saveBitmap(stripes(320, 480), StoragePaths.TEMP_DIR, "start.png", Bitmap.CompressFormat.PNG, 100);
		AppComponent.getInstance(context).faceSettings().placeMarkers(320, 480);

		PhotoRenderer.renderBooth(context, 320, 480);

		final String id = AppSettings.getInstance(context).getCurrentShotId();
		assertNotNull(id);
		// One render is expected to raise the "event_rendered" counter in the settings file to 1.
		assertEquals(1, context.getSharedPreferences(StoragePaths.getSettingsName(), 0).getInt("event_rendered", 0));
		final Bitmap rendered = BitmapFactory.decodeFile(StoragePaths.FILES_DIR + id + "_r.jpg");
		final Bitmap original = BitmapFactory.decodeFile(StoragePaths.FILES_DIR + id + "_o.jpg");
		assertEquals(320, rendered.getWidth());
		assertEquals(480, rendered.getHeight());
		// The thumbnails are expected to be 106 pixels wide, which is 320 / 3 in integer division.
		assertEquals(106, ImageFiles.readImageSize(StoragePaths.THUMBS_DIR + id + "_r.jpg").width);
		assertEquals(106, ImageFiles.readImageSize(StoragePaths.THUMBS_DIR + id + "_o.jpg").width);
		// far from the face the picture stays as it was
		assertEquals(0, difference(rendered, original, 0, 0, 320, 60), 0.5);
		// the jaw and cheeks move, the left and right alike, and the chin overlay darkens below the mouth
		assertTrue(difference(rendered, original, 60, 250, 260, 380) > 10);
		// Because the stripes are symmetric, a warp that treats left and right alike leaves the
		// result close to its own mirror image.
		assertTrue(difference(rendered, mirror(rendered), 40, 200, 280, 420) < 20);
		assertTrue(brightness(rendered, 150, 300, 170, 330) < brightness(original, 150, 300, 170, 330) - 20);
		// the shadow darkens under the chin, not beside the face
		assertTrue(brightness(rendered, 130, 385, 190, 410) < brightness(original, 130, 385, 190, 410) - 20);
		// A strip at the right edge, beside the face, must keep its brightness within 10.
		assertEquals(brightness(original, 270, 180, 320, 300), brightness(rendered, 270, 180, 320, 300), 10);
	}

	@Test
	public void renderBoothWithoutStartPictureSavesNothing() {
		final Context context = RuntimeEnvironment.getApplication();
		// Removing start.png leaves the render without input.
		new File(StoragePaths.TEMP_DIR + "start.png").delete();
		// The directory listing taken before the render must match the listing after it, so no
		// file is added.
		final String[] before = new File(StoragePaths.FILES_DIR).list();
		PhotoRenderer.renderBooth(context, 320, 480);
		assertNull(AppSettings.getInstance(context).getCurrentShotId());
		assertArrayEquals(before, new File(StoragePaths.FILES_DIR).list());
	}

	@Test
	public void resourceLookupGivesTheWrapperValueThatRAgreesWith() {
		// Each name must resolve to the same number as the wrapper constant and the R field.
		assertEquals(Layouts.compute_activity, ResourceLookup.getLayoutId("compute_activity"));
		assertEquals(R.layout.compute_activity, ResourceLookup.getLayoutId("compute_activity"));
		assertEquals(Ids.animationImageView, ResourceLookup.getViewId("animationImageView"));
		assertEquals(R.id.animationImageView, ResourceLookup.getViewId("animationImageView"));
		assertEquals(Drawables.compute_chin, R.drawable.compute_chin);
		assertEquals(R.anim.shaking, ResourceLookup.getAnimId("shaking"));
		assertEquals(R.string.email_body, ResourceLookup.getStringId("email_body"));
		assertEquals(R.drawable.loading_animation, ResourceLookup.getDrawableId("loading_animation"));
	}

	/**
	 * Red alone is enough here, because the light stripes (250) and the blue ones (30) differ by
	 * 220 in red. The result is the mean over the half-open rectangle.
	 */
	static double difference(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
		double sum = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				sum += Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y)));
		return sum / ((right - left) * (bottom - top));
	}

	static Bitmap mirror(Bitmap a) {
		final Matrix flip = new Matrix();
		// A scale of -1 on x flips the picture left to right, and createBitmap applies that flip
		// across the full width.
		flip.setScale(-1, 1);
		return Bitmap.createBitmap(a, 0, 0, a.getWidth(), a.getHeight(), flip, false);
	}

	static double brightness(Bitmap a, int left, int top, int right, int bottom) {
		double sum = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				sum += Color.red(a.getPixel(x, y)) + Color.green(a.getPixel(x, y)) + Color.blue(a.getPixel(x, y));
		// Each pixel counts as the mean of its three channels. A light stripe scores 250, and a
		// blue one scores (30 + 60 + 200) / 3, about 96.7.
		return sum / 3 / ((right - left) * (bottom - top));
	}

}
