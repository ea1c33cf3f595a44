/*
 * Runs the four SOAP clients against the HTTP service that SOAPServiceStandIn.start() opens on
 * localhost port 18080, which identifies with MIMETypeFileFormatIdentifierLocalImpl and
 * characterises with JHOVEFileCharacteriserImpl. All tests share one server, started before the
 * first test and stopped after the last, and one temporary folder. The characterisation tests also
 * use isOpen to check that the client has closed the local file.
 */
package uk.ac.velmelio.cerch.soapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import soapservice.SOAPServiceStandIn;
import uk.ac.velmelio.cerch.soapi.characteriser.FileCharacterisation;
import uk.ac.velmelio.cerch.soapi.characteriser.FileCharacteriserException;
import uk.ac.velmelio.cerch.soapi.characteriser.JHOVEFileCharacterisation;
import uk.ac.velmelio.cerch.soapi.characteriser.PREMISFileCharacterisation;
import uk.ac.velmelio.cerch.soapi.characteriser.remote.JHOVEFileCharacteriserSOAPImpl;
import uk.ac.velmelio.cerch.soapi.characteriser.remote.PREMISFileCharacteriserSOAPImpl;
import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.PRONOMUIdFileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifierException;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.remote.MIMETypeFileFormatIdentifierSOAPImpl;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.remote.PRONOMUIdFileFormatIdentifierSOAPImpl;

/**
 * The SOAP clients against the stand-in service in stubs/soap, started here.
 */
public class SOAPClientsTest {

	/**
	 * A class rule gives one folder to all tests, so SampleFiles rewrites the same names in it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static HttpServer server;

	@BeforeClass
	public static void startService() throws Exception {
		server = SOAPServiceStandIn.start();
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
	}

	@Test
	public void identifiesMIMETypeRemotely() throws Exception {
		MIMETypeFileFormatIdentifierSOAPImpl identifier = new MIMETypeFileFormatIdentifierSOAPImpl();

		assertEquals("image/gif", identifier.identifyFileFormat(SampleFiles.gif(folder.getRoot())).getFormat());
		assertEquals("text/plain", identifier.identifyFileFormat(SampleFiles.text(folder.getRoot())).getFormat());
	}

	@Test
	public void identifiesPRONOMUIdRemotely() throws Exception {
		// The service's identify handler runs the MIME type identifier, so a MIME type is expected
		// even though the client returns a PRONOMUIdFileFormat.
		FileFormat format = new PRONOMUIdFileFormatIdentifierSOAPImpl().identifyFileFormat(SampleFiles.gif(folder.getRoot()));

		assertTrue(format instanceof PRONOMUIdFileFormat);
		assertEquals("image/gif", format.getFormat());
	}

	@Test
	public void characterisesWithJHOVERemotely() throws Exception {
		File pdf = SampleFiles.pdf(folder.getRoot());
		FileCharacterisation characterisation = new JHOVEFileCharacteriserSOAPImpl().characteriseFile(pdf);

		assertTrue(characterisation instanceof JHOVEFileCharacterisation);
		// The service escapes JHOVE's XML inside its metadata element, and the test expects the
		// client to hand it back with literal tags.
		assertTrue(characterisation.getMetadata().contains("<mimeType>application/pdf</mimeType>"));
		assertFalse(isOpen(pdf));
	}

	@Test
	public void characterisesForPREMISRemotely() throws Exception {
		File pdf = SampleFiles.pdf(folder.getRoot());
		FileCharacterisation characterisation = new PREMISFileCharacteriserSOAPImpl().characteriseFile(pdf);

		assertTrue(characterisation instanceof PREMISFileCharacterisation);
		assertTrue(characterisation.getMetadata().contains("<mimeType>application/pdf</mimeType>"));
		assertFalse(isOpen(pdf));
	}

	/**
	 * Whether this process still holds the file open (Linux: /proc/self/fd; elsewhere false).
	 */
	private static boolean isOpen(File file) throws IOException {
		// listFiles gives null where /proc/self/fd does not exist; the loop treats that as no
		// descriptors, so isOpen is false off Linux.
		File[] descriptors = new File("/proc/self/fd").listFiles();
		for (File descriptor : descriptors == null ? new File[0] : descriptors) {
			try {
				// Each descriptor is a symbolic link to an opened file, and the sample's real path
				// is used so that links in the temporary folder path do not hide a match. A
				// descriptor closed between listing and reading throws and is skipped.
				if (Files.readSymbolicLink(descriptor.toPath()).equals(file.toPath().toRealPath())) {
					return true;
				}
			} catch (IOException closedMeanwhile) {
			}
		}
		return false;
	}

	@Test
	public void stoppedServiceEndsInEachClientsOwnException() throws Exception {
		File gif = SampleFiles.gif(folder.getRoot());
		// Stopping with no delay makes the next calls fail to connect, and each client must wrap
		// that failure in its own exception type.
		server.stop(0);
		try {
			new MIMETypeFileFormatIdentifierSOAPImpl().identifyFileFormat(gif);
			fail("identified without a service");
		} catch (FileFormatIdentifierException expected) {
		}
		try {
			new JHOVEFileCharacteriserSOAPImpl().characteriseFile(gif);
			fail("characterised without a service");
		} catch (FileCharacteriserException expected) {
		} finally {
			// Restarting in finally keeps the port served for later tests, whose order is not
			// fixed, and for stopService.
			server = SOAPServiceStandIn.start();
		}
	}
}
