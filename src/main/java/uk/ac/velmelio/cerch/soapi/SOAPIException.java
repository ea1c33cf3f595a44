/*
 * Checked base exception for this code's errors; each constructor passes its optional message and
 * cause unchanged to Exception.
 */
package uk.ac.velmelio.cerch.soapi;

/**
 * Wrapper exception to cover SOAPI general exceptions
 *
 */
public class SOAPIException extends Exception {
	private static final long serialVersionUID = 1L;

	public SOAPIException() {
	}

	public SOAPIException(Throwable exception) {
		super(exception);
	}

	public SOAPIException(String message) {
		super(message);
	}

	public SOAPIException(String message, Throwable exception) {
		super(message, exception);
	}
}
