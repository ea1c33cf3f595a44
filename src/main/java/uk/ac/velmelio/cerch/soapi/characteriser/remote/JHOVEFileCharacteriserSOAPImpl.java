/*
 * Sends a local file's whole contents, Base64-encoded, to the remote file characteriser SOAP
 * service and wraps the metadata it returns in a JHOVEFileCharacterisation. characteriseFile loads
 * soapi.properties, reads the file into memory, gets a port from the service locator, sends one
 * request and copies the response metadata. Any failure along the way is rethrown as
 * FileCharacteriserException.
 */
package uk.ac.velmelio.cerch.soapi.characteriser.remote;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

import org.apache.commons.codec.binary.Base64;

import uk.ac.ahds.soapi.characteriser.soap.CharacteriseFileRequest;
import uk.ac.ahds.soapi.characteriser.soap.CharacteriseFileResponse;
import uk.ac.ahds.soapi.characteriser.soap.FileCharacteriserPortType;
import uk.ac.ahds.soapi.characteriser.soap.FileCharacteriserService;
import uk.ac.ahds.soapi.characteriser.soap.FileCharacteriserServiceLocator;
import uk.ac.velmelio.cerch.soapi.characteriser.FileCharacterisation;
import uk.ac.velmelio.cerch.soapi.characteriser.FileCharacteriserException;
import uk.ac.velmelio.cerch.soapi.characteriser.JHOVEFileCharacterisation;
import uk.ac.velmelio.cerch.soapi.characteriser.JHOVEFileCharacteriser;

/**
 * This is the SOAPI implementation of the JHOVEFileCharacteriser which calls the
 * remote file characteriser SOAP service to characterise the file.
 */
public class JHOVEFileCharacteriserSOAPImpl implements JHOVEFileCharacteriser {

	/**
	 * Filled on each call; Properties.load adds keys to any already loaded, so repeated calls on
	 * one instance share this state.
	 */
	Properties properties = new Properties();

	/*
	 * (non-Javadoc)
	 * @see uk.ac.velmelio.cerch.soapi.characteriser.JHOVEFileCharacteriser#characteriseFile(java.io.File)
	 */
	public FileCharacterisation characteriseFile(File file) throws FileCharacteriserException {

		JHOVEFileCharacterisation fileCharacterisation = null;

		try {
			// A missing resource gives a null stream, so load fails with NullPointerException,
			// which the last catch wraps.
			InputStream propertiesStream = getClass().getClassLoader().getResourceAsStream("soapi.properties");
			properties.load(propertiesStream);
			propertiesStream.close();

			// Sized to the file's length at this moment; readFully throws EOFException if fewer
			// bytes are available.
			byte[] binaryData = new byte[(int) file.length()];
			FileInputStream fileInputStream = new FileInputStream(file);
			new DataInputStream(fileInputStream).readFully(binaryData);
			fileInputStream.close();

			FileCharacteriserService fileCharacteriserService = new FileCharacteriserServiceLocator();
			FileCharacteriserPortType fileCharacteriserPort = fileCharacteriserService.getFileCharacteriser();

			// The service receives the Base64 text of the bytes, not the raw bytes.
			byte[] encodedFileDataIn = Base64.encodeBase64(binaryData);

			CharacteriseFileRequest characteriseFileRequest = new CharacteriseFileRequest();
			characteriseFileRequest.setFileDataIn(encodedFileDataIn);
			CharacteriseFileResponse characteriseFileResponse = fileCharacteriserPort
					.characteriseFile(characteriseFileRequest);

			fileCharacterisation = new JHOVEFileCharacterisation();
			// Only the metadata is taken from the response; a response without a characterisation
			// raises NullPointerException, wrapped below.
			fileCharacterisation.setMetadata(characteriseFileResponse.getCharacterisation().getMetadata());

		} catch (IOException ioe) {
			throw new FileCharacteriserException(ioe);
		} catch (ServiceException se) {
			throw new FileCharacteriserException(se);
		} catch (Exception e) {
			// Every other failure, including runtime exceptions, is also wrapped, so callers see a
			// single exception type.
			throw new FileCharacteriserException(e);
		}

		// Reached only after a successful call, so the result is never null here.
		return fileCharacterisation;
	}

}
