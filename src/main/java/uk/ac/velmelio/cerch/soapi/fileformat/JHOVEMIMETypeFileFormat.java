package uk.ac.velmelio.cerch.soapi.fileformat;

/**
 * JHOVE MIME type FileFormat that extends MIMETypeFileFormat
 */
public class JHOVEMIMETypeFileFormat extends MIMETypeFileFormat {

	/**
	 * Holds the whole JHOVE XML output as one string.
	 */
	private String metadata;

	/**
	 * Get metadata property
	 * 
	 * @return the metadata
	 */
	public String getMetadata() {
		return metadata;
	}

	/**
	 * Set metadata property
	 * 
	 * @param metadata
	 *            the metadata
	 */
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

}
