package uk.ac.velmelio.cerch.soapi.characteriser;

import java.io.File;

/**
 * File characterization top level interface
 *
 */
public interface FileCharacteriser {
	/**
	 * Characterises the given file; every failure surfaces as FileCharacteriserException.
	 */
	FileCharacterisation characteriseFile(File file) throws FileCharacteriserException ;
}
