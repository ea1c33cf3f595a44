package uk.ac.velmelio.cerch.soapi.fileformat;

/**
 * MIME type FileFormat that extends FileFormat. 
 */
public class MIMETypeFileFormat extends FileFormat {

	/**
	 * The version starts as an empty string until a tool sets one.
	 */
	public MIMETypeFileFormat() {
		setVersion("");
	}

}
