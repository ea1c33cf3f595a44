package uk.ac.velmelio.cerch.soapi.characteriser;

/**
 * File characterisation result: the characterisation metadata as XML text
 */
public class FileCharacterisation {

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
