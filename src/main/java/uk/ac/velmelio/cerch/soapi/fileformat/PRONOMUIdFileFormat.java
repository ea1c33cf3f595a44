package uk.ac.velmelio.cerch.soapi.fileformat;

/**
 * PRONOM unique reference FileFormat that extends FileFormat.
 * 
 */
public class PRONOMUIdFileFormat extends FileFormat {

	/**
	 * The version starts as an empty string until a tool sets one.
	 */
	public PRONOMUIdFileFormat() {
		setVersion("");
	}

}
