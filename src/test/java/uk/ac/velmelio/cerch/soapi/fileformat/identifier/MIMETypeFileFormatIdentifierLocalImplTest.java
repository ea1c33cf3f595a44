/*
 * Checks MIMETypeFileFormatIdentifierLocalImpl on the text and GIF samples, under concurrent use,
 * and on a file name holding a semicolon. It also checks that a missing file raises
 * FileFormatIdentifierException.
 */
package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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

	@Test
	public void identifiesFilesConcurrently() throws Exception {
		File text = SampleFiles.text(folder.getRoot());
		File gif = SampleFiles.gif(folder.getRoot());
		// Forty tasks run on four threads, each with its own identifier, so runs overlap; even
		// indexes take the text file and odd ones the GIF.
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<String>> formats = new ArrayList<Future<String>>();
		for (int i = 0; i < 40; i++) {
			File file = i % 2 == 0 ? text : gif;
			formats.add(threads.submit(() -> new MIMETypeFileFormatIdentifierLocalImpl().identifyFileFormat(file).getFormat()));
		}
		for (int i = 0; i < 40; i++) {
			// Futures keep submission order, so index i still tells the expected type; for
			// example, i = 3 expects image/gif. get rethrows a task's failure wrapped in
			// ExecutionException.
			assertEquals(i % 2 == 0 ? "text/plain" : "image/gif", formats.get(i).get());
		}
		threads.shutdown();
	}

	@Test
	public void keepsTheTypeOfAFileWhoseNameHoldsASemicolon() throws Exception {
		// Files.move returns the new path, and for notes;v2.txt the result must still be exactly
		// text/plain.
		File text = Files.move(SampleFiles.text(folder.getRoot()).toPath(), folder.getRoot().toPath().resolve("notes;v2.txt")).toFile();

		assertEquals("text/plain", new MIMETypeFileFormatIdentifierLocalImpl().identifyFileFormat(text).getFormat());
	}

	@Test(expected = FileFormatIdentifierException.class)
	public void missingFileEndsInFileFormatIdentifierException() throws Exception {
		new MIMETypeFileFormatIdentifierLocalImpl().identifyFileFormat(new File(folder.getRoot(), "missing.txt"));
	}
}
