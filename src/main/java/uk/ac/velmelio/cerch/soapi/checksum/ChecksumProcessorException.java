package uk.ac.velmelio.cerch.soapi.checksum;

import uk.ac.velmelio.cerch.soapi.SOAPIException;

/**
 * The ChecksumProcessorException is thrown to indicate that the ChecksumProcessor has failed
 * 
 */
public class ChecksumProcessorException extends SOAPIException {

    /**
     * Creates a new ChecksumProcessorException
     */
	public ChecksumProcessorException() {
	}

	/**
	 * Each constructor passes its message, cause or both straight to SOAPIException.
	 */
	public ChecksumProcessorException(String message) {
		super(message);
	}

	public ChecksumProcessorException(Throwable exception) {
		super(exception);
	}

	public ChecksumProcessorException(String message, Throwable exception) {
		super(message, exception);
	}
	
}
