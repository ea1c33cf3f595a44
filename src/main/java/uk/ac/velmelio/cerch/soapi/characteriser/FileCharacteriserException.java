/*
 * Checked SOAPIException subtype for characterisation failures; the characterisers wrap IO,
 * interrupt, checksum, identification and parse errors from the tools they run in it.
 */
package uk.ac.velmelio.cerch.soapi.characteriser;

import uk.ac.velmelio.cerch.soapi.SOAPIException;

/**
 * Exception for any file characterization problems
 *
 */
public class FileCharacteriserException extends SOAPIException {

	public FileCharacteriserException() {
	}

	public FileCharacteriserException(String message) {
		super(message);
	}

	public FileCharacteriserException(Throwable exception) {
		super(exception);
	}

	public FileCharacteriserException(String message, Throwable exception) {
		super(message, exception);
	}

}
