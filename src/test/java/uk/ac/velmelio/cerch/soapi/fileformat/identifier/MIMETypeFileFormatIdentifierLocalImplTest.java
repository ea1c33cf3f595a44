package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.velmelio.cerch.soapi.SampleFiles;

public class MIMETypeFileFormatIdentifierLocalImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void identifiesTheMIMETypeWithTheFileCommand() throws Exception {
		MIMETypeFileFormatIdentifierLocalImpl identifier = new MIMETypeFileFormatIdentifierLocalImpl();

		assertEquals("text/plain", identifier.identifyFileFormat(SampleFiles.text(folder.getRoot())).getFormat());
		assertEquals("image/gif", identifier.identifyFileFormat(SampleFiles.gif(folder.getRoot())).getFormat());
	}
}
