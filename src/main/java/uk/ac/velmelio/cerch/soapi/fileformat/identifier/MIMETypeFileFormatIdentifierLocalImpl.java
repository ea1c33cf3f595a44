package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.File;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;

/**
 * Class to interrogate a file within the local file system, and to extract a technical file format MIME type.
 */
public class MIMETypeFileFormatIdentifierLocalImpl implements MIMETypeFileFormatIdentifierTool {
	
	/* (non-Javadoc)
	 * @see uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifier#identifyFileFormat(java.io.File)
	 */
	public FileFormat identifyFileFormat(File file)
			throws FileFormatIdentifierException {
		FileFormat fileFormat = null;
		try {
			// use file command to identify MIME type representation for file
			FileCommandMIMETypeFileFormatIdentifier fileCommandMIMETypeFileFormatIdentifier = 
					new FileCommandMIMETypeFileFormatIdentifier();
			fileFormat = fileCommandMIMETypeFileFormatIdentifier.identifyFileFormat(file);
			return fileFormat;
		} catch (FileFormatIdentifierException ffie) {
			// Callers receive a new FileFormatIdentifierException built from the one the file
			// command identifier threw.
			throw new FileFormatIdentifierException (ffie);
		}
	}
}
