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
import uk.ac.velmelio.cerch.soapi.fileformat.PRONOMUIdFileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifierException;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifierTool;

/**
 * Class to interrogate a file within the local file system, sending contents to a remote SOAP Web service for analysis, and receive an identified technical file format in return.
 */
public class PRONOMUIdFileFormatIdentifierSOAPImpl 
			implements FileFormatIdentifierTool {
	/**
	 * Every call loads soapi.properties into this same object again, overwriting matching keys.
	 */
	Properties properties = new Properties();
	private static Logger logger;

	/**
	 * Class constructor method. 
	 * Sets-up a logger for the class.
	 */
	public PRONOMUIdFileFormatIdentifierSOAPImpl() {
		// Because the logger is static, each construction replaces the logger that all instances
		// share.
		logger = Logger.getLogger(this.getClass());         
	}
	
	/**
	 * {@inheritDoc }
	 */
	public FileFormat identifyFileFormat(File file)
			throws FileFormatIdentifierException {
		FileFormat fileFormat = null;
		// A missing soapi.properties yields a null stream, so load throws NullPointerException,
		// which ends up wrapped by the final catch.
		try {
			// read config params
			InputStream propertiesStream = this.getClass().getClassLoader().getResourceAsStream("soapi.properties");
			properties.load(propertiesStream);
			propertiesStream.close();

			// Get the size of the file and convert to byte array
			byte[] binaryData = new byte[(int) file.length()];
			// The entire file is read into memory, and an empty file produces an empty encoded
			// payload.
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
			// The payload is the unchunked Base64 form, 4 bytes per started 3 raw bytes: 300 raw
			// bytes become 400.
			identifyFileRequest.setFileDataIn(encodedFileDataIn);
			
			// Send request to Web service and record response from service
			IdentifyFileResponse identifyFileResponse = 
						port.identifyFile(identifyFileRequest);
			
			// Extract file format and version from response, and populate local data store
			fileFormat = new PRONOMUIdFileFormat();
			// If the response carries no identified format, the NullPointerException raised here
			// is wrapped by the last catch.
			fileFormat.setFormat(
					identifyFileResponse.getIdentifiedFileFormat().getFormat());
			fileFormat.setVersion(
					identifyFileResponse.getIdentifiedFileFormat().getVersion());
			
			// return local data store
			return fileFormat;
		} catch (ServiceException se) {
			// RemoteException and FileNotFoundException are IOException subclasses and must
			// precede its catch. Every branch throws the same wrapper type.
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
}
