package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.File;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;

/**
 * The FileFormatIdentifierTool is responsible for processing a file and determine the file format detail
 * embedded within it.
 * This is the base interface defining the methods to all File Format Identifier Tools.
 * 
 */
public interface FileFormatIdentifierTool {

	/**
	 * Identifies the file format of the given file.
	 * 
	 * @param file the object to identify.
	 * @return a <code>FileFormat</code> object providing the fileformat metadata.
	 */
	public FileFormat identifyFileFormat(File file) throws FileFormatIdentifierException;
	
}
