package uk.ac.velmelio.cerch.soapi.fileformat;

/**
 * Base FileFormat holding a format (a MIME type or a PRONOM unique id) and its version.
 */
public class FileFormat {

	private String format;

	private String version;

	/**
	 * Get format property
	 * 
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Set format property
	 * 
	 * @param format
	 *            the format
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Get version property
	 * 
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set version property
	 * 
	 * @param version
	 *            the version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

}
