package uk.ac.velmelio.cerch.soapi.fileformat;

import java.net.URI;
import java.net.URL;

/**
 * Defines the interface for FileFormatValidator providers
 */
public interface FileFormatValidator {
	/**
	 * The URI names the format that the file at the URL is checked against.
	 */
	public FormatValidator validateFileFormat(URL file, URI format);
}
