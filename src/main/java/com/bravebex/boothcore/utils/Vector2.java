package com.bravebex.boothcore.utils;

/**
 * A mutable 2D vector. The static helpers return new vectors and leave their arguments alone.
 */
public final class Vector2 {

	public float x;
	public float y;

	public Vector2() {
	}

	public static Vector2 of(float x, float y) {
		final Vector2 v = new Vector2();
		v.x = x;
		v.y = y;
		return v;
	}

	public static Vector2 add(Vector2 a, Vector2 b) {
		return of(a.x + b.x, a.y + b.y);
	}

	public static Vector2 subtract(Vector2 a, Vector2 b) {
		return of(a.x - b.x, a.y - b.y);
	}

	public static Vector2 scale(Vector2 v, float factor) {
		return of(v.x * factor, v.y * factor);
	}

	public static float length(Vector2 v) {
		return (float) Math.sqrt(v.x * v.x + v.y * v.y);
	}

	public static float distance(Vector2 a, Vector2 b) {
		return length(subtract(a, b));
	}

	/** In radians, atan2(y, x). */
	public static float angle(Vector2 v) {
		return (float) Math.atan2(v.y, v.x);
	}

	/** The unit vector along (x, y); a zero vector has no direction and stays zero. */
	public static Vector2 direction(float x, float y) {
		final float length = (float) Math.sqrt(x * x + y * y);
		return length == 0 ? new Vector2() : of(x / length, y / length);
	}

	/** The unit vector along v. */
	public static Vector2 direction(Vector2 v) {
		return direction(v.x, v.y);
	}

}
