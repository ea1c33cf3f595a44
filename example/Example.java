/*
 * Runs the library's local tools once on the file named by the first command-line argument. It
 * prints the MD5 hex digest, the MIME type, the PRONOM unique id and the PREMIS object XML for
 * that file.
 */
import java.io.File;

import uk.ac.velmelio.cerch.soapi.characteriser.PREMISFileCharacteriserImpl;
import uk.ac.velmelio.cerch.soapi.checksum.MD5ChecksumProcessor;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.MIMETypeFileFormatIdentifierLocalImpl;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.PRONOMUIdFileFormatIdentifierLocalImpl;

/**
 * README example: prints a file's MD5 checksum, MIME type, PRONOM id and PREMIS object XML.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		System.out.println("MD5:       " + new MD5ChecksumProcessor().generateChecksum(file));
		System.out.println("MIME type: " + new MIMETypeFileFormatIdentifierLocalImpl().identifyFileFormat(file).getFormat());
		System.out.println("PRONOM id: " + new PRONOMUIdFileFormatIdentifierLocalImpl().identifyFileFormat(file).getFormat());

		PREMISFileCharacteriserImpl premis = new PREMISFileCharacteriserImpl();
		// The file name and "local" become the identifier value and type in the PREMIS XML, as
		// PREMISFileCharacteriserImplTest checks for its own pair.
		premis.setObjectIdentifier(file.getName(), "local");
		System.out.println(premis.characteriseFile(file).getMetadata());
	}
}
