package com.bravebex.boothcore.mesh;

import com.bravebex.boothcore.utils.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a MeshWarper's grid, normalised to -1..1, and the moves waiting to reach them.
 */
public final class Mesh {

	/** One drag (a move by offset) or pinch (a pull toward center by amount). */
	static final class Operation {

		final Vector2 center;
		final Vector2 offset;
		final float radius;
		final float amount;
		final float strength;
		final int steps;

		Operation(Vector2 center, Vector2 offset, float radius, float amount, float strength, int steps) {
			this.center = center;
			this.offset = offset;
			this.radius = radius;
			this.amount = amount;
			this.strength = strength;
			this.steps = steps;
		}

	}

	public final float[] points;

	private final int width;
	private final int height;
	private final List<Operation> pending = new ArrayList<>();
	private final List<float[]> anchors = new ArrayList<>();

	Mesh(int width, int height, float[] points) {
		this.width = width;
		this.height = height;
		this.points = points;
	}

	void add(Operation operation) {
		pending.add(operation);
	}

	/**
	 * Holds the points inside radius of center (pixels, y up) still for what is applied next.
	 */
	public void addAnchor(Vector2 center, float radius) {
		anchors.add(new float[] {center.x, center.y, radius});
	}

	/**
	 * Applies the pending moves, then lets go of the anchors.
	 */
	public void apply() {
		for (Operation operation : pending) {
			for (int step = 0; step < operation.steps; step++) {
				// A drag's center follows its own move, so each pass pushes on from where the last
				// one ended.
				final float cx = operation.center.x + operation.offset.x * step / operation.steps;
				final float cy = operation.center.y + operation.offset.y * step / operation.steps;
				for (int pos = 0; pos < points.length; pos += 2) {
					final float x = (points[pos] / 2f + 0.5f) * width;
					final float y = (points[pos + 1] / 2f + 0.5f) * height;
					final float distance = (float) Math.hypot(x - cx, y - cy);
					if (distance >= operation.radius || anchored(x, y)) {
						continue;
					}
					final float falloff = 1f - (distance / operation.radius) * (distance / operation.radius);
					final float weight = falloff * falloff * operation.strength / operation.steps;
					final float dx = operation.offset.x * weight + (cx - x) * operation.amount * weight;
					final float dy = operation.offset.y * weight + (cy - y) * operation.amount * weight;
					points[pos] += 2f * dx / width;
					points[pos + 1] += 2f * dy / height;
				}
			}
		}
		pending.clear();
		anchors.clear();
	}

	private boolean anchored(float x, float y) {
		for (float[] anchor : anchors) {
			if (Math.hypot(x - anchor[0], y - anchor[1]) < anchor[2]) {
				return true;
			}
		}
		return false;
	}

}
