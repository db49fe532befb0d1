/*
 * Maps a resource name to its int id by reflection, reading the public static field of that name
 * from one of five wrapper classes. Each public method only chooses the wrapper, and lookup does
 * the read.
 */
package com.bravebex.render;

import com.bravebex.resources.Animations;
import com.bravebex.resources.Drawables;
import com.bravebex.resources.Ids;
import com.bravebex.resources.Layouts;
import com.bravebex.resources.Strings;

/**
 * Finds resource ids by name in the wrappers of com.bravebex.resources.
 */
public final class ResourceLookup {

	public static int getLayoutId(String name) {
		return lookup(Layouts.class, name);
	}

	public static int getViewId(String name) {
		return lookup(Ids.class, name);
	}

	public static int getDrawableId(String name) {
		return lookup(Drawables.class, name);
	}

	public static int getAnimId(String name) {
		return lookup(Animations.class, name);
	}

	public static int getStringId(String name) {
		return lookup(Strings.class, name);
	}

	private static int lookup(Class<?> wrapper, String name) {
		try {
			// getField sees only public fields, and getInt(null) reads the static value.
			return wrapper.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			// A name that isn't there raises NoSuchFieldException, rethrown unchecked with the
			// name and the wrapper in the message.
			throw new IllegalArgumentException("No resource " + name + " in " + wrapper.getSimpleName(), e);
		}
	}

}
