/*
 * Checks that a warper for a 100 x 100 picture with 10-pixel cells lays an 11 x 11 grid of points
 * and that drags, pinches, anchors, strength and steps move those points as the tests expect.
 * Points are read back through point(), which turns stored coordinates in the range -1 to 1 into
 * pixels. Each test builds its own warper, so no test sees another's moves.
 */
package com.bravebex.boothcore.mesh;

import static org.junit.Assert.*;

import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vector2;

import org.junit.Test;

public class MeshWarperTest {

	/** A 100 x 100 picture in 10-pixel cells. */
	static MeshWarper warper() {
		final MeshWarper warper = new MeshWarper(100, 100);
		warper.setCellSize(new Size(10, 10));
		warper.build();
		return warper;
	}

	/** The point of column i, row j, in pixels with y up. */
	static Vector2 point(MeshWarper w, int i, int j) {
		// Points are stored row by row as x then y, with columns + 1 points per row: column 3, row
		// 7 gives 2 * (11 * 7 + 3) = 160.
		final int pos = 2 * ((w.columns + 1) * j + i);
		// Maps -1 to 0 and 1 to 100, so a stored 0 reads as 50 pixels.
		return Vector2.of((w.mesh.points[pos] / 2f + 0.5f) * 100, (w.mesh.points[pos + 1] / 2f + 0.5f) * 100);
	}

	@Test
	public void buildLaysAnEvenGridFromTheBottomRow() {
		final MeshWarper w = warper();
		assertEquals(10, w.columns);
		assertEquals(10, w.rows);
		assertEquals(2 * 11 * 11, w.mesh.points.length);
		// Index 1 is the y of the first stored point, so a y of -1 shows that row 0 is the bottom
		// row.
		assertEquals(-1f, w.mesh.points[1], 1e-6);
		assertEquals(30f, point(w, 3, 7).x, 1e-4);
		assertEquals(70f, point(w, 3, 7).y, 1e-4);
	}

	@Test
	public void dragMovesPointsInsideTheRadiusTowardTheTargetOnly() {
		final MeshWarper w = warper();
		// The point at 60 is 10 pixels from the start and moves less than the full 10. Points 30
		// pixels away, at 80 or three rows down, lie outside the 25-pixel radius.
		w.addDrag(Vector2.of(50, 50), Vector2.of(60, 50), 25);
		assertEquals(60f, point(w, 5, 5).x, 1e-3);
		assertEquals(50f, point(w, 5, 5).y, 1e-3);
		final float near = point(w, 6, 5).x - 60;
		assertTrue(near > 0 && near < 10);
		assertEquals(80f, point(w, 8, 5).x, 1e-4);
		assertEquals(50f, point(w, 5, 2).x, 1e-4);
	}

	@Test
	public void pinchPullsPointsInsideTheRadiusTowardTheCenter() {
		final MeshWarper w = warper();
		// The centre point has no distance to cover and stays at 50.
		w.addPinch(Vector2.of(50, 50), 25, 0.5f);
		assertTrue(point(w, 6, 5).x < 60 && point(w, 6, 5).x > 50);
		assertTrue(point(w, 5, 4).y > 40 && point(w, 5, 4).y < 50);
		assertEquals(50f, point(w, 5, 5).x, 1e-4);
		assertEquals(80f, point(w, 8, 5).x, 1e-4);
	}

	@Test
	public void anchorHoldsPointsUntilApplied() {
		final MeshWarper w = warper();
		// The anchor of radius 5 holds only the centre point, and the point 10 pixels away still
		// moves.
		w.mesh.addAnchor(Vector2.of(50, 50), 5);
		w.addDrag(Vector2.of(50, 50), Vector2.of(60, 50), 25);
		assertEquals(50f, point(w, 5, 5).x, 1e-4);
		assertTrue(point(w, 6, 5).x > 60);
		// After apply() the test expects the anchor no longer to hold the centre.
		w.mesh.apply();
		w.addDrag(Vector2.of(50, 50), Vector2.of(60, 50), 25);
		assertTrue(point(w, 5, 5).x > 55);
	}

	@Test
	public void strengthScalesAndStepsSplitTheMove() {
		final MeshWarper strong = warper();
		strong.setStrength(2f);
		// A strength of 2 doubles the 5-pixel drag to 10, so the centre ends at 60.
		strong.addDrag(Vector2.of(50, 50), Vector2.of(55, 50), 25);
		assertEquals(60f, point(strong, 5, 5).x, 1e-3);
		final MeshWarper once = warper();
		final MeshWarper stepped = warper();
		stepped.setSteps(5);
		once.addDrag(Vector2.of(50, 50), Vector2.of(60, 50), 25);
		stepped.addDrag(Vector2.of(50, 50), Vector2.of(60, 50), 25);
		assertEquals(60f, point(stepped, 5, 5).x, 1e-3);
		// a neighbour is carried further when the drag is taken in small passes
		assertTrue(point(stepped, 6, 5).x > point(once, 6, 5).x + 0.5f);
	}

}
