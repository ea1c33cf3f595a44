package uk.ac.velmelio.cerch.soapi.characteriser;

/**
 * 
 * Interface for PREMIS characteriser
 * Sub-class of top-level FileCharacteriser interface 
 *
 */
public interface PREMISFileCharacteriser extends FileCharacteriser {
	/**
	 * Stores an identifier value and type for the object being characterised.
	 */
	public void setObjectIdentifier(String value, String type);
}
