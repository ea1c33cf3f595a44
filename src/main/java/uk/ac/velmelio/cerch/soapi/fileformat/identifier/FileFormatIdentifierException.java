package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import uk.ac.velmelio.cerch.soapi.SOAPIException;

/**
 * The FileFormatIdentifierException is thrown to indicate that there has been a failure
 * identifying the content format of a file.
 * 
 */
public class FileFormatIdentifierException extends SOAPIException {

	public FileFormatIdentifierException() {
	}

	public FileFormatIdentifierException(String message) {
		super(message);
	}

	public FileFormatIdentifierException(Throwable exception) {
		super(exception);
	}

	/**
	 * Unlike the one-argument constructor, the cause here must be an Exception rather than any
	 * Throwable.
	 */
	public FileFormatIdentifierException(String message, Exception exception) {
		super(message, exception);
	}
	
}
