/*
 * Checks that PREMISFileCharacteriserImpl builds a PREMIS object from one PDF, tracing each
 * element to its source: the set identifier, the MD5 digest, the file length, JHOVE's MIME type,
 * version and Producer, the PRONOM id and the file path. A missing file must raise
 * FileCharacteriserException.
 */
package uk.ac.velmelio.cerch.soapi.characteriser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.velmelio.cerch.soapi.SampleFiles;
import uk.ac.velmelio.cerch.soapi.checksum.MD5ChecksumProcessor;

public class PREMISFileCharacteriserImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void describesPDFAsPREMISObject() throws Exception {
		File pdf = SampleFiles.pdf(folder.getRoot());
		PREMISFileCharacteriserImpl characteriser = new PREMISFileCharacteriserImpl();
		characteriser.setObjectIdentifier("sample-1", "local");

		String premis = characteriser.characteriseFile(pdf).getMetadata();

		assertTrue(premis.contains("<premis:objectIdentifierType>local</premis:objectIdentifierType>"));
		assertTrue(premis.contains("<premis:objectIdentifierValue>sample-1</premis:objectIdentifierValue>"));
		// The trailing '<' makes the digest end right there, so a longer value holding it as a
		// prefix cannot match.
		assertTrue(premis.contains("<premis:messageDigest>" + new MD5ChecksumProcessor().generateChecksum(pdf) + "<"));
		assertTrue(premis.contains("<premis:size>" + pdf.length() + "</premis:size>"));
		assertTrue(premis.contains("<premis:formatName>application/pdf</premis:formatName>"));
		// 1.4 is the version in the sample's %PDF header line.
		assertTrue(premis.contains("<premis:formatVersion>1.4</premis:formatVersion>"));
		// fmt/18 is also what the local PRONOM identifier gives this PDF.
		assertTrue(premis.contains("<premis:formatRegistryKey>fmt/18</premis:formatRegistryKey>"));
		assertTrue(premis.contains("<premis:creatingApplicationName>SOAPI test producer</premis:creatingApplicationName>"));
		assertTrue(premis.contains("<premis:originalName>" + pdf.getPath() + "</premis:originalName>"));

		// JHOVE writes the date in its own time zone; the instant is the PDF's CreationDate
		Matcher date = Pattern.compile("<premis:dateCreatedByApplication>(.*)</premis:dateCreatedByApplication>").matcher(premis);
		assertTrue(date.find());
		// Comparing instants lets the check pass whatever offset the element carries;
		// OffsetDateTime.parse fails if the value has no offset at all.
		assertEquals(Instant.parse("2008-03-14T14:13:01Z"), OffsetDateTime.parse(date.group(1)).toInstant());
	}

	@Test(expected = FileCharacteriserException.class)
	public void missingFileEndsInFileCharacteriserException() throws Exception {
		new PREMISFileCharacteriserImpl().characteriseFile(new File(folder.getRoot(), "missing.pdf"));
	}
}
