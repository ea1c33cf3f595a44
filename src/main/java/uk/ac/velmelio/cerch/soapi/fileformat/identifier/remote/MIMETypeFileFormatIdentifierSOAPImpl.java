package uk.ac.velmelio.cerch.soapi.fileformat.identifier.remote;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

import uk.ac.ahds.soapi.fileformat.identifier.soap.FileFormatIdentifierPortType;
import uk.ac.ahds.soapi.fileformat.identifier.soap.FileFormatIdentifierService;
import uk.ac.ahds.soapi.fileformat.identifier.soap.FileFormatIdentifierServiceLocator;
import uk.ac.ahds.soapi.fileformat.identifier.soap.IdentifyFileRequest;
import uk.ac.ahds.soapi.fileformat.identifier.soap.IdentifyFileResponse;
import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.MIMETypeFileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifierException;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifierTool;

/**
 * Class to interrogate a file within the local file system, sending contents to a remote SOAP Web service for analysis, and receive an identified technical file format in return.
 */
public class MIMETypeFileFormatIdentifierSOAPImpl 
			implements FileFormatIdentifierTool {
	/**
	 * Each call loads soapi.properties into this same object again, so matching keys are
	 * overwritten and none are removed.
	 */
	Properties properties = new Properties();
	private static Logger logger;

	/**
	 * Class constructor method. 
	 * Sets-up a logger for the class.
	 */
	public MIMETypeFileFormatIdentifierSOAPImpl() {
		// The field is static, so every new instance resets the one logger that all instances
		// share.
		logger = Logger.getLogger(this.getClass());         
	}
	
	/**
	 * {@inheritDoc }
	 */
	public FileFormat identifyFileFormat(File file)
			throws FileFormatIdentifierException {
		FileFormat fileFormat = null;
		// If soapi.properties is missing from the classpath, the stream is null and load throws
		// NullPointerException, which the last catch wraps.
		try {
			// read config params
			InputStream propertiesStream = this.getClass().getClassLoader().getResourceAsStream("soapi.properties");
			properties.load(propertiesStream);
			propertiesStream.close();

			// Get the size of the file and convert to byte array
			byte[] binaryData = new byte[(int) file.length()];
			// The whole file is held in memory. A zero-length file gives an empty array and an
			// empty payload.
			FileInputStream fileInputStream = new FileInputStream(file);
			new DataInputStream(fileInputStream).readFully(binaryData);
			fileInputStream.close();
			
			// Get a reference (connection) to the Web services port (interface)
			FileFormatIdentifierService service = new FileFormatIdentifierServiceLocator();
			FileFormatIdentifierPortType port = service.getFileFormatIdentifier();
						
			// Encode byte array so that it can be sent to the Web service
			byte[] encodedFileDataIn = Base64.encodeBase64(binaryData);
			
			// Create Java-bean object for the request
			IdentifyFileRequest identifyFileRequest = new IdentifyFileRequest();
			// Unchunked Base64 sends 4 bytes for every started 3: a 3,000-byte file becomes 4,000
			// bytes and a 1-byte file becomes 4.
			identifyFileRequest.setFileDataIn(encodedFileDataIn);
			
			// Send request to Web service and record response from service
			IdentifyFileResponse identifyFileResponse = 
						port.identifyFile(identifyFileRequest);
			
			// Extract file format and version from response, and populate local data store
			fileFormat = new MIMETypeFileFormat();
			// A response with no identified format throws NullPointerException here, which the
			// final catch wraps.
			fileFormat.setFormat(
					identifyFileResponse.getIdentifiedFileFormat().getFormat());
			fileFormat.setVersion(
					identifyFileResponse.getIdentifiedFileFormat().getVersion());
			
			// return local data store
			return fileFormat;
		} catch (ServiceException se) {
			// RemoteException and FileNotFoundException both extend IOException, so they must be
			// caught before it, and Exception must stay last.
			throw new FileFormatIdentifierException(se);
		} catch (RemoteException re) {
			throw new FileFormatIdentifierException(re);
		} catch (FileNotFoundException fnf) {
			throw new FileFormatIdentifierException(fnf);
		} catch (IOException ioe) {
			throw new FileFormatIdentifierException(ioe);
		} catch (Exception e) {
			throw new FileFormatIdentifierException(e);
		}
	}

	public FileFormat identifyFileFormat(File file, FileFormat suggestedFormat)
			throws FileFormatIdentifierException {
		return null;
	}
}
