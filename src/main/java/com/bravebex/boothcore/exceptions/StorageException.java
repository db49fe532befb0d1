package com.bravebex.boothcore.exceptions;

/**
 * Thrown when an image can't be written to storage.
 */
public class StorageException extends Exception {

	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}

}
