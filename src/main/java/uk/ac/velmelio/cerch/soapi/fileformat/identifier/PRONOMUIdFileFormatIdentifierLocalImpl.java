package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.File;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;

/**
 * Class to interrogate a file within the local file system, and to extract a technical file format pronom ID.
 */
public class PRONOMUIdFileFormatIdentifierLocalImpl implements PRONOMUIdFileFormatIdentifier {

	/* (non-Javadoc)
	 * @see uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifier#identifyFileFormat(java.io.File)
	 */
	public FileFormat identifyFileFormat(File file)
			throws FileFormatIdentifierException {
		FileFormat fileFormat = null;
		try {
			// use DROID functionality to idenfity pronom ID for file
			DROIDPRONOMUIdFileFormatIdentifierToolImpl droidPRONOMUidFileFormatIdentifierToolImpl = 
					new DROIDPRONOMUIdFileFormatIdentifierToolImpl();
			// There is no cast here, so whatever FileFormat subtype or null the DROID tool returns
			// reaches the caller unchanged.
			fileFormat = droidPRONOMUidFileFormatIdentifierToolImpl
							.identifyFileFormat(file);
			return fileFormat;
		} catch (FileFormatIdentifierException ffie) {
			// Callers receive a new exception built from the DROID tool's one.
			throw new FileFormatIdentifierException (ffie);
		}
	}
}
