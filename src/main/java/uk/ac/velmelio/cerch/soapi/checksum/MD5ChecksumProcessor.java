/*
 * Digests a file's whole content with Commons Codec's MD5 as lower-case hex. verifyChecksum
 * recomputes that digest and compares strings, and every I/O failure, a missing file included,
 * surfaces as ChecksumProcessorException.
 */
package uk.ac.velmelio.cerch.soapi.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * ChecksumProcessor that makes and checks MD5 checksums, as lower-case hex strings
 */
public class MD5ChecksumProcessor implements ChecksumProcessor {

	/*
	 * (non-Javadoc)
	 * @see uk.ac.velmelio.cerch.soapi.checksum.ChecksumProcessor#generateChecksum(java.io.File)
	 */
	public String generateChecksum(File file) throws ChecksumProcessorException {
		try {
			InputStream inputStream = new FileInputStream(file);
			try {
				return DigestUtils.md5Hex(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new ChecksumProcessorException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see uk.ac.velmelio.cerch.soapi.checksum.ChecksumProcessor#verifyChecksum(java.io.File, java.lang.String)
	 */
	public boolean verifyChecksum(File file, String checksum) throws ChecksumProcessorException {
		// The match is exact and case-sensitive: md5Hex yields lower case, so an upper-case
		// checksum of the same content, or null, gives false.
		return generateChecksum(file).equals(checksum);
	}

}
