/*
 * Checks MD5ChecksumProcessor against a known digest of the text sample, verification with a
 * matching and a different digest, and the exception for a missing file.
 */
package uk.ac.velmelio.cerch.soapi.checksum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.velmelio.cerch.soapi.SampleFiles;

public class MD5ChecksumProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void generatesAndVerifiesTheMD5OfAFile() throws Exception {
		File text = SampleFiles.text(folder.getRoot());
		ChecksumProcessor processor = new MD5ChecksumProcessor();

		// md5sum of "hello\n"
		assertEquals("b1946ac92492d2347c6235b4d2611184", processor.generateChecksum(text));
		assertTrue(processor.verifyChecksum(text, "b1946ac92492d2347c6235b4d2611184"));
		// A well-formed but different digest must be rejected.
		assertFalse(processor.verifyChecksum(text, "d41d8cd98f00b204e9800998ecf8427e"));
	}

	@Test(expected = ChecksumProcessorException.class)
	public void missingFileEndsInChecksumProcessorException() throws Exception {
		// Opening the stream on the missing file throws an IOException, which generateChecksum
		// wraps.
		new MD5ChecksumProcessor().generateChecksum(new File(folder.getRoot(), "missing"));
	}
}
