package uk.ac.velmelio.cerch.soapi.fileformat;

/**
 * DROIDPRONOMUIdFileFormat that extends PRONOMUIdFileFormat
 */
public class DROIDPRONOMUIdFileFormat extends PRONOMUIdFileFormat {

	/**
	 * Holds the whole DROID XML output as one string, with lines joined by a newline.
	 */
	private String metadata;
	/**
	 * The trimmed text of the first Status element in the output.
	 */
	private String status;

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

	/**
	 * Get DROIDStatus property
	 * 
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Set status property
	 * 
	 * @param status
	 *            the status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
