package uk.ac.velmelio.cerch.soapi.checksum;

import java.io.File;

/**
 * This is the interface for a ChecksumProcessor
 */
public interface ChecksumProcessor {

	/**
	 * Generate the checksum for the file.
	 * 
	 * @param file a file
	 * 
	 * @return the checksum
	 */
	public abstract String generateChecksum(File file) throws ChecksumProcessorException;

	/**
	 * Verify a checksum for the file.
	 * 
	 * @param file the file
	 * @param checksum the checksum
	 * 
	 * @return a boolean indicating whether the checksum is verified as being correct
	 */
	public abstract boolean verifyChecksum(File file, String checksum) throws ChecksumProcessorException;
	
}
