/*
 * Checks JHOVEMIMETypeFileFormatIdentifierToolImpl on the GIF sample, with and without a suggested
 * MIME type, and on the text sample with text/plain suggested. Each result carries the format, its
 * version and JHOVE's whole XML report.
 */
package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.velmelio.cerch.soapi.SampleFiles;
import uk.ac.velmelio.cerch.soapi.fileformat.JHOVEMIMETypeFileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.MIMETypeFileFormat;

public class JHOVEMIMETypeFileFormatIdentifierToolImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void identifiesGIFWithAndWithoutSuggestedFormat() throws Exception {
		File gif = SampleFiles.gif(folder.getRoot());
		JHOVEMIMETypeFileFormatIdentifierToolImpl identifier = new JHOVEMIMETypeFileFormatIdentifierToolImpl();

		JHOVEMIMETypeFileFormat format = identifier.identifyFileFormat(gif);
		assertEquals("image/gif", format.getFormat());
		assertEquals("89a", format.getVersion());
		assertTrue(format.getMetadata().contains("<reportingModule"));

		// Suggesting the type the file really has must give the same format and version as no
		// suggestion.
		format = identifier.identifyFileFormat(gif, suggested("image/gif"));
		assertEquals("image/gif", format.getFormat());
		assertEquals("89a", format.getVersion());
	}

	@Test
	public void suggestedTextPlainRunsTheASCIIModule() throws Exception {
		JHOVEMIMETypeFileFormat format = new JHOVEMIMETypeFileFormatIdentifierToolImpl()
				.identifyFileFormat(SampleFiles.text(folder.getRoot()), suggested("text/plain"));

		// With text/plain suggested, the format gains a charset parameter, so callers cannot count
		// on a bare MIME type.
		assertEquals("text/plain; charset=US-ASCII", format.getFormat());
		assertTrue(format.getMetadata().contains(">ASCII-hul</reportingModule>"));
	}

	/**
	 * Only the format is set, and the version stays null.
	 */
	private static MIMETypeFileFormat suggested(String mimeType) {
		MIMETypeFileFormat format = new MIMETypeFileFormat();
		format.setFormat(mimeType);
		return format;
	}
}
