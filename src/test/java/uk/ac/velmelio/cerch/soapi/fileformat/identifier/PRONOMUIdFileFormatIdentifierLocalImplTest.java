/*
 * Checks PRONOMUIdFileFormatIdentifierLocalImpl for the PUID, version and status of the GIF and
 * the PUID of the PDF. It also expects a null PUID with status "Not identified" for the text file,
 * which matches no signature.
 */
package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.velmelio.cerch.soapi.SampleFiles;
import uk.ac.velmelio.cerch.soapi.fileformat.DROIDPRONOMUIdFileFormat;

public class PRONOMUIdFileFormatIdentifierLocalImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PRONOMUIdFileFormatIdentifierLocalImpl identifier = new PRONOMUIdFileFormatIdentifierLocalImpl();

	@Test
	public void identifiesPRONOMUIdVersionAndStatus() throws Exception {
		// droid.properties: temp_location
		String[] reportsBefore = new File("target").list();

		// The declared result is a FileFormat, and the cast is what reaches getStatus.
		DROIDPRONOMUIdFileFormat gif = (DROIDPRONOMUIdFileFormat) identifier.identifyFileFormat(SampleFiles.gif(folder.getRoot()));
		assertEquals("fmt/4", gif.getFormat());
		assertEquals("89a", gif.getVersion());
		assertEquals("Positive", gif.getStatus());

		assertEquals("fmt/18", identifier.identifyFileFormat(SampleFiles.pdf(folder.getRoot())).getFormat());
		assertEquals(Arrays.asList(reportsBefore), Arrays.asList(new File("target").list()));
	}

	@Test
	public void unmatchedFileGetsNoPUID() throws Exception {
		DROIDPRONOMUIdFileFormat text = (DROIDPRONOMUIdFileFormat) identifier.identifyFileFormat(SampleFiles.text(folder.getRoot()));

		assertNull(text.getFormat());
		assertEquals("Not identified", text.getStatus());
	}
}
