package com.bravebex.boothcore.mesh;

import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vector2;

/**
 * Warps a grid laid over a width x height picture. Drags and pinches are given in pixels, y counted
 * up from the bottom, and reach the mesh's points as soon as they are added.
 */
public final class MeshWarper {

	public int columns;
	public int rows;
	public Mesh mesh;

	private final int width;
	private final int height;
	private Size cellSize;
	private float strength = 1f;
	private int steps = 1;

	public MeshWarper(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setCellSize(Size cellSize) {
		this.cellSize = cellSize;
	}

	/**
	 * Lays an even grid of (columns+1)*(rows+1) points, row-major, normalised to -1..1 with row 0
	 * at y = -1.
	 */
	public void build() {
		columns = width / cellSize.width;
		rows = height / cellSize.height;
		mesh = new Mesh(width, height, new float[2 * (columns + 1) * (rows + 1)]);
		for (int j = 0; j <= rows; j++) {
			for (int i = 0; i <= columns; i++) {
				final int pos = 2 * ((columns + 1) * j + i);
				mesh.points[pos] = -1f + 2f * i / columns;
				mesh.points[pos + 1] = -1f + 2f * j / rows;
			}
		}
	}

	/** Scales each move of what is added next. */
	public void setStrength(float strength) {
		this.strength = strength;
	}

	/** Splits each move of what is added next into that many smaller passes. */
	public void setSteps(int steps) {
		this.steps = steps;
	}

	/**
	 * Moves the points near from toward to, fully at from and falling off to nothing at radius.
	 */
	public void addDrag(Vector2 from, Vector2 to, float radius) {
		mesh.add(new Mesh.Operation(from, Vector2.subtract(to, from), radius, 0f, strength, steps));
		mesh.apply();
	}

	/**
	 * Pulls the points inside radius toward center by amount of their distance, fully at the
	 * center and falling off to nothing at radius.
	 */
	public void addPinch(Vector2 center, float radius, float amount) {
		mesh.add(new Mesh.Operation(center, new Vector2(), radius, amount, strength, steps));
		mesh.apply();
	}

}
