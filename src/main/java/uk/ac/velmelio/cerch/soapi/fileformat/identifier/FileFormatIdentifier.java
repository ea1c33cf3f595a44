package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.File;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;

/**
 * The FileFormatIdentifier provides a method for identifying the file format of an object.
 * 
 */
public interface FileFormatIdentifier {

	/**
	 * Identifies the file format of the given file.
	 * 
	 * @param file the object to identify.
	 * @return a <code>FileFormat</code> object providing the fileformat metadata.
	 */
	public FileFormat identifyFileFormat(File file) throws FileFormatIdentifierException;
	
}
