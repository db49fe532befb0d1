package com.bravebex.boothcore.exceptions;

/**
 * Thrown when an image can't be read or built.
 */
public class RenderException extends Exception {

	public RenderException(String message) {
		super(message);
	}

}
