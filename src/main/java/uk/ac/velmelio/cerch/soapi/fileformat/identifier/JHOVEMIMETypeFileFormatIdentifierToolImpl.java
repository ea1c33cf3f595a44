package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.JHOVEMIMETypeFileFormat;

/**
 * The JHOVEMIMETypeFileFormatIdentifierToolImpl class implements the MIMETypeFileFormatIdentifierTool interface. It
 * reads the JHOVE config file and executes the command line arguments to run JHOVE.
 */
public class JHOVEMIMETypeFileFormatIdentifierToolImpl implements MIMETypeFileFormatIdentifierTool {

	private Properties props = new Properties();
	private Properties mprops = new Properties();

	public JHOVEMIMETypeFileFormatIdentifierToolImpl() throws FileFormatIdentifierException {
		try {
			InputStream propertiesStream = getClass().getClassLoader().getResourceAsStream("jhove.properties");
			props.load(propertiesStream);
			propertiesStream.close();
			propertiesStream = getClass().getClassLoader().getResourceAsStream("modulemap.properties");
			mprops.load(propertiesStream);
			propertiesStream.close();
		} catch (IOException e) {
			throw new FileFormatIdentifierException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see uk.ac.velmelio.cerch.soapi.fileformat.identifier.MIMETypeFileFormatIdentifierTool#identifyFileFormat(java.io.File)
	 */
	public JHOVEMIMETypeFileFormat identifyFileFormat(File file) throws FileFormatIdentifierException {
		// With no suggestion, no -m option is passed to JHOVE.
		return identifyFileFormat(file, null);
	}

	public JHOVEMIMETypeFileFormat identifyFileFormat(File file, FileFormat suggestedFormat) throws FileFormatIdentifierException {
		
		JHOVEMIMETypeFileFormat jhoveMIMETypeFileFormat = new JHOVEMIMETypeFileFormat();
		
		Runtime runtime = Runtime.getRuntime();
		
		String suggestedFileFormat = "";
		String module = "";

		if (suggestedFormat != null) {
			suggestedFileFormat = suggestedFormat.getFormat();
		}
		
		// Choose the JHOVE module from the suggested format
		if (suggestedFileFormat.equals("image/aiff")) {
			// Matching is exact and case-sensitive. Any type not listed leaves module empty, so no
			// -m option is added.
			module = "-m AIFF-hul";
		} else if (suggestedFileFormat.equals("text/plain")) {
			module = "-m ASCII-hul";
		} else if (suggestedFileFormat.equals("application/octet-stream")) {
			module = "-m BYTESTREAM";
		} else if (suggestedFileFormat.equals("image/gif")) {
			module = "-m GIF-hul";
		} else if (suggestedFileFormat.equals("text/html")) {
			module = "-m HTML-hul";
		} else if (suggestedFileFormat.equals("image/jpeg")) {
			module = "-m JPEG-hul";
		} else if (suggestedFileFormat.equals("image/jp2")) {
			module = "-m JPEG2000-hul";
		} else if (suggestedFileFormat.equals("application/pdf")) {
			module = "-m PDF-hul";
		} else if (suggestedFileFormat.equals("image/tiff")) {
			module = "-m TIFF-hul";
		} else if (suggestedFileFormat.equals("audio/x-wav")) {
			module = "-m WAVE-hul";
		} else if (suggestedFileFormat.equals("application/xml") || 
				suggestedFileFormat.equals("text/xml")) {
			module = "-m XML-hul";
		}
		
		try {
			// The name is a random UUID, unique to this run, followed by ".xml", placed under
			// temp_location.
			String tempFilePath = props.getProperty("temp_location") + "/" + getRandomTempFileName();

			String command = null;

			// java -classpath $CLASSPATH:jhove/bin/JhoveApp.jar Jhove -c
			// jhove/conf/jhove.conf -h xml -o output test.gif
			if (System.getProperty("os.name").toLowerCase().startsWith("win")) {
				// java -classpath %CLASSPATH%;C:/Apps/jhove/bin/JhoveApp.jar Jhove -c
				// C:/Apps/jhove/conf/jhove.conf -h xml -o output.xml test/test.gif
				command = "java -classpath %CLASSPATH%;" + props.getProperty("jhove_home")
						+ "/bin/JhoveApp.jar Jhove -c " + props.getProperty("jhove_home") + "/conf/jhove.conf "
						+ module + " -h xml -o " + tempFilePath;
			} else {
				// Runtime.exec runs no shell, so $CLASSPATH reaches java as literal text. The
				// command is split on whitespace, so jhove_home and temp_location must contain no
				// spaces.
				command = "java -classpath $CLASSPATH:" + props.getProperty("jhove_home")
						+ "/bin/JhoveApp.jar Jhove -c " + props.getProperty("jhove_home") + "/conf/jhove.conf "
						+ module + " -h xml -o " + tempFilePath;
			}

			// The file path goes last as one argument. waitFor blocks until JHOVE exits, and only
			// then is the report read.
			Process process = runtime.exec(toCommandArray(command, file.getPath()));
			process.waitFor();
			String strLine = null;
			String metadata = "";

			// Both patterns must match the whole trimmed line, so an element split over lines or
			// sharing a line with other tags is not picked up.
			Pattern version = Pattern.compile("<version>(.*)</version>");
			Pattern mimeType = Pattern.compile("<mimeType>(.*)</mimeType>");
			boolean mimeTypeMatched = false;

			BufferedReader bufferedReader = new BufferedReader(new FileReader(tempFilePath));
			while ((strLine = bufferedReader.readLine()) != null) {

				// Collect the whole JHOVE output as the metadata
				metadata += strLine + "\n";

				// parse the JHOVE output to identify the matching mime type
				Matcher mimeTypeMatcher = mimeType.matcher(strLine.trim());
				// The loop keeps reading after a match, so the last matching mimeType line wins.
				if (mimeTypeMatcher.matches()) {
					// Get the matching Mime Type element.
					jhoveMIMETypeFileFormat.setFormat(mimeTypeMatcher.group(1));
					// Mime Type matched.
					mimeTypeMatched = true;
					//we don't break here as we need to parse the entire ouput to retrieve the metadata
				}

				// parse the JHOVE output to identify the version
				Matcher versionMatcher = version.matcher(strLine.trim());
				// As with the MIME type, the last matching version line wins.
				if (versionMatcher.matches()) {
					// Get the matching version element.
					jhoveMIMETypeFileFormat.setVersion(versionMatcher.group(1));
				}
			}
			bufferedReader.close();

			// Incase mime type has not been matched
			if (!mimeTypeMatched) {
				// "unknown" is set only when no line matched. A format matched earlier is never
				// replaced here.
				jhoveMIMETypeFileFormat.setFormat("unknown");
			}

			// Every line, including the last, ends with "\n", unlike the DROID tool, which only
			// joins lines.
			jhoveMIMETypeFileFormat.setMetadata(metadata);

			// Delete the temp file.
			new File(tempFilePath).delete();

		} catch (IOException e) {
			throw new FileFormatIdentifierException(e);
		} catch (InterruptedException ie) {
			throw new FileFormatIdentifierException(ie);
		}
		return jhoveMIMETypeFileFormat;
	}

	/**
	 * Creates a random UUID to use as the temp filename.
	 * 
	 * @return the random temp file name
	 */
	private String getRandomTempFileName() {

		return UUID.randomUUID() + ".xml";
	}

	/**
	 * Splits the command on whitespace and appends the argument unsplit as the last element.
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
