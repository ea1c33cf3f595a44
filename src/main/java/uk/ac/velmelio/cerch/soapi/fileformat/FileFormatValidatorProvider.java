package uk.ac.velmelio.cerch.soapi.fileformat;

import java.net.URI;
import java.net.URL;

/**
 * FileFormatValidator that returns an instance of the class that is able to
 * validate a format of a file.
 * 
 */
public class FileFormatValidatorProvider implements FileFormatValidator {

	/**
	 * This FileFormatValidator takes a file format validate the given MIMETypes format
	 * 
	 * @param format
	 *            The URI referencing the MIMETYPE format
	 * @param file
	 *            The uploaded file
	 * @return FormatValidator
	 */
	public FormatValidator validateFileFormat(URL file, URI format) {
		// Whatever the arguments, this returns null, so callers must check the result before using
		// it.
		return null;
	}
}
