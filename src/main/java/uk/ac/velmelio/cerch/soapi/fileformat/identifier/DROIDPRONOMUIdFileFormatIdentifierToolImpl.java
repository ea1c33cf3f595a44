package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import uk.ac.velmelio.cerch.soapi.fileformat.DROIDPRONOMUIdFileFormat;

/**
 * The DROIDPRONOMUIdFileFormatIdentifierToolImpl reads droid.properties and
 * executes the command line arguments to run the DROID file identifier.
 */
public class DROIDPRONOMUIdFileFormatIdentifierToolImpl implements
		PRONOMUIdFileFormatIdentifierTool {

	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * The identifyFileFormat runs DROID and parses its xml output.
	 * 
	 * @param file the file
	 * 
	 * @return a DROIDPRONOMUIdFileFormat
	 */
	public DROIDPRONOMUIdFileFormat identifyFileFormat(File file)
			throws FileFormatIdentifierException {

		String filePath = file.getPath();

		DROIDPRONOMUIdFileFormat droidPRONOMUidFileFormat = 
			new DROIDPRONOMUIdFileFormat();

		try {

			Properties props = new Properties();
			InputStream propertiesStream = getClass().getClassLoader().getResourceAsStream(
					"droid.properties");
			props.load(propertiesStream);
			propertiesStream.close();
			
			String jarFileLocation = props.getProperty("droid_jar");
			String signatureFileLocation = props
					.getProperty("signature_location");
			String format = props.getProperty("format");
			String outputFileLocation = props.getProperty("temp_location");

			// The base name is a random UUID, unique to this run. DROID writes its report to this
			// path plus ".xml", which is read below and then deleted.
			outputFileLocation += '/' + getRandomTempFileName();

			Runtime rt = Runtime.getRuntime();

			// Run the file identifier droid
			String rtCommand = "java -jar " + jarFileLocation + " -S"
					+ signatureFileLocation + " -F" + format + " -O"
					+ outputFileLocation;
			// rtString is only logged. The exec below uses an argument array, so the file path
			// stays a single argument even if it contains spaces.
			String rtString = rtCommand + " -L" + filePath;

			logger.debug(rtString);

			// The configured values are split on whitespace, so the jar, signature, format and
			// temp paths must contain no spaces. The file is passed whole as "-L<path>".
			Process proc = rt.exec(toCommandArray(rtCommand, "-L" + filePath));

			// Handle the Error Stream
			StreamHandler errorHandler = new StreamHandler(
					proc.getErrorStream(), "ERROR");

			// Handle the Output Stream
			StreamHandler outputHandler = new StreamHandler(
					proc.getInputStream(), "OUTPUT");

			// Both streams are drained on their own threads before waitFor, so the child cannot
			// stall on a full output pipe.
			errorHandler.start();
			outputHandler.start();

			// The exit value is only logged. A run that produced no report surfaces as a parse
			// failure on the missing file.
			int exitVal = proc.waitFor();

			logger.debug("ExitValue: " + exitVal);

			// First we create a DocumentBuilderFactory and a DocumentBuilder
			DocumentBuilderFactory docBuilderFactory =
				DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off, so parsing the report never
			// loads entity content from outside the file.
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);

			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();

			// Now we can parse the XML document and create a Document
			Document doc = docBuilder.parse(new File(outputFileLocation
					+ ".xml"));

			// Normalize the XML Structure; It's just too important !!
			doc.getDocumentElement().normalize();

			// Each FileCollection sets status, version and format in turn. When there are several,
			// the last one wins.
			NodeList list = doc.getElementsByTagName("FileCollection");

			for (int s = 0; s < list.getLength(); s++) {

				Node fileCollectionNode = list.item(s);

				if (fileCollectionNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fileCollectionElement = (Element) fileCollectionNode;

					try {
						// get the node from the DOM element and get an
						// iterator.
						NodeList statusList = fileCollectionElement
								.getElementsByTagName("Status");

						// only the first element is used
						if (statusList.getLength() > 0) {
							Element statusElement = (Element) statusList
									.item(0);

							NodeList textStatusList = statusElement
									.getChildNodes();

							// normalize() above merges adjacent text nodes, so the first child
							// holds the whole text. An empty element has no child, so item(0) is
							// null.
							droidPRONOMUidFileFormat
									.setStatus(textStatusList.item(0)
											.getNodeValue().trim());
						}
					} catch (NullPointerException e) {
						// The element has no text content
						throw new FileFormatIdentifierException(e);
					}



					// Get the Version Number Element by tag name - should only
					// ever be one of these
					try {
						// get the node from the DOM element and get an
						// iterator.
						NodeList versionList = fileCollectionElement
								.getElementsByTagName("Version");

						// only the first element is used
						if (versionList.getLength() > 0) {
							Element versionElement = (Element) versionList
									.item(0);

							NodeList textVersionList = versionElement
									.getChildNodes();

							// This replaces the empty version set by the constructor.
							droidPRONOMUidFileFormat
									.setVersion(textVersionList.item(0)
											.getNodeValue().trim());
						}
					} catch (NullPointerException e) {
						// The element has no text content
						throw new FileFormatIdentifierException(e);
					}

					// Get the Format Number Element by tag name - should only
					// ever be one of these
					try {
						// get the node from the DOM element and get an
						// iterator.
						NodeList PUIDList = fileCollectionElement
								.getElementsByTagName("PUID");

						// only the first element is used
						if (PUIDList.getLength() > 0) {
							Element PUIDElement = (Element) PUIDList.item(0);

							NodeList textPUIDList = PUIDElement.getChildNodes();

							droidPRONOMUidFileFormat
									.setFormat(textPUIDList.item(0)
											.getNodeValue().trim());
						}
					} catch (NullPointerException e) {
						// The element has no text content
						throw new FileFormatIdentifierException(e);
					}

				}// End if(fileCollectionNode.getNodeType() == Node.ELEMENT_NODE)
			}// End for (int s = 0; s < list.getLength(); s++)

			// Next read the whole output file as the metadata
			String metadata = null;
			String line = null;

			// The report is read a second time, verbatim, for the metadata. Lines are joined with
			// "\n" and there is no trailing newline. An empty file leaves metadata null.
			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					new File(outputFileLocation + ".xml")));
			while ((line = bufferedReader.readLine()) != null) {
				if (metadata == null) {
					metadata = line;
				} else {
					metadata += "\n" + line;
				}
			}

			// Add the metadata to the DROIDPRONOMUIdFileFormat object
			droidPRONOMUidFileFormat.setMetadata(metadata);
			bufferedReader.close();
			new File(outputFileLocation + ".xml").delete();

		} catch (SAXParseException err) {
			throw new FileFormatIdentifierException(err);
		} catch (SAXException e) {
			throw new FileFormatIdentifierException(e);
		} catch (Throwable t) {
			// Errors as well as exceptions are wrapped, so callers only ever see
			// FileFormatIdentifierException.
			throw new FileFormatIdentifierException(t);
		}

		return droidPRONOMUidFileFormat;
	}

	/**
	 * The StreamHandler class handles the Error and Output stream from the
	 * DROID process
	 * 
	 */
	public class StreamHandler extends Thread {

		/**
		 * Each line is logged at debug with its stream type as a prefix, e.g. "ERROR>message".
		 */
		InputStream is;

		String type;

		StreamHandler(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}

		@Override
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);

				BufferedReader br = new BufferedReader(isr);

				String line = null;

				while ((line = br.readLine()) != null)
					logger.debug(type + ">" + line);

			} catch (IOException ioe) {
				// Read failures are only printed. The thread waiting on the process never learns
				// of them.
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Creates a random UUID to use as the temp filename.
	 * 
	 * @return the random temp file name
	 */
	private String getRandomTempFileName() {

		return UUID.randomUUID().toString();
	}

	/**
	 * Splits the command on whitespace and appends the argument unsplit as the last element. For
	 * example, "java -jar d.jar" with "a b.txt" gives [java, -jar, d.jar, a b.txt].
	 */
	private String[] toCommandArray(String command, String argument) {
		StringTokenizer tokenizer = new StringTokenizer(command);
		String[] commandArray = new String[tokenizer.countTokens() + 1];
		for (int i = 0; tokenizer.hasMoreTokens(); i++) {
			commandArray[i] = tokenizer.nextToken();
		}
		commandArray[commandArray.length - 1] = argument;
		return commandArray;
	}
}
