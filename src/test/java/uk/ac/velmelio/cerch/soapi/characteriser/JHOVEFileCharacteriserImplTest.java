/*
 * Runs JHOVEFileCharacteriserImpl on generated samples and checks that its metadata is JHOVE's XML
 * report, both with and without a suggested MIME format.
 */
package uk.ac.velmelio.cerch.soapi.characteriser;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.velmelio.cerch.soapi.SampleFiles;
import uk.ac.velmelio.cerch.soapi.fileformat.MIMETypeFileFormat;

public class JHOVEFileCharacteriserImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void characterisesPDFAsJHOVEXML() throws Exception {
		String metadata = new JHOVEFileCharacteriserImpl().characteriseFile(SampleFiles.pdf(folder.getRoot())).getMetadata();

		assertTrue(metadata.contains("<repInfo"));
		assertTrue(metadata.contains("<mimeType>application/pdf</mimeType>"));
		// Producer comes from the Info dictionary of SampleFiles.pdf.
		assertTrue(metadata.contains("<name>Producer</name>"));
	}

	@Test
	public void suggestedTextPlainRunsTheASCIIModule() throws Exception {
		MIMETypeFileFormat textPlain = new MIMETypeFileFormat();
		textPlain.setFormat("text/plain");

		String metadata = new JHOVEFileCharacteriserImpl().characteriseFile(SampleFiles.text(folder.getRoot()), textPlain)
				.getMetadata();

		// Suggesting text/plain makes JHOVE report with its ASCII module; the leading '>' allows
		// attributes before the module name.
		assertTrue(metadata.contains(">ASCII-hul</reportingModule>"));
	}
}
