package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.MIMETypeFileFormat;

/**
 * The FileCommandMIMETypeFileFormatIdentifier uses the configured file command to identify the file
 * formats.
 */
public class FileCommandMIMETypeFileFormatIdentifier implements
		MIMETypeFileFormatIdentifierTool {

	/**
	 * Expected to hold "fileWin" and "fileUnix", the command lines used on each platform.
	 */
	private Properties properties;

	/**
	 * Loads identifier.properties config file.
	 * 
	 * @throws FileFormatIdentifierException
	 *             if there is a problem loading the configuration file.
	 */
	public FileCommandMIMETypeFileFormatIdentifier()
			throws FileFormatIdentifierException {

		try {
			properties = new Properties();
			InputStream propertiesStream = getClass().getClassLoader().getResourceAsStream(
					"identifier.properties");
			properties.load(propertiesStream);
			propertiesStream.close();
		} catch (IOException e) {
			throw new FileFormatIdentifierException(
					"Failed to load the identifier.properties file. Please ensure "
							+ "that the file is in the classpath.");
		}
	}

	/**
	 * Executes the file command for Linux/Unix or Windows.
	 * 
	 * @param file
	 *            The uploaded file
	 * @return MIMETypeFileFormat containing fileformat metadata
	 * @throws FileFormatIdentifierException
	 *             if there are any exceptions
	 */
	public FileFormat identifyFileFormat(File file)
			throws FileFormatIdentifierException {

		Runtime runtime = Runtime.getRuntime();

		FileFormat fileFormat = new MIMETypeFileFormat();

		try {

			String command = null;

			// Determine type of file command
			// Use properties file to build file command.
			if (System.getProperty("os.name").toLowerCase().startsWith("win")) {

				// Chosen when os.name starts with "win", ignoring case. Every other OS uses
				// fileUnix.
				command = properties.getProperty("fileWin");

			} else {

				command = properties.getProperty("fileUnix");
			}

			// Execute the file command
			Process process = runtime.exec(toCommandArray(command, file.getPath()));

			InputStream inputstream = process.getInputStream();

			InputStreamReader inputstreamreader = new InputStreamReader(
					inputstream);

			BufferedReader bufferedreader = new BufferedReader(
					inputstreamreader);

			// Hold the returned mimetype for the file: only the last line read is kept.
			String output = "";
			String line;

			while ((line = bufferedreader.readLine()) != null) {
				output = line;
			}

			// file -E exits non-zero when it cannot read the file
			if (process.waitFor() != 0 || output.lastIndexOf(';') < 0) {
				throw new FileFormatIdentifierException("No MIME type from the file command: " + output);
			}

			// keep only the text after the last "; " separator: the path before it may hold ';'
			output = output.substring(output.lastIndexOf(';') + 2);

			bufferedreader.close();
			inputstreamreader.close();
			inputstream.close();

			// set value for MIMETypeFileFormat object
			fileFormat.setFormat(output);

		} catch (IOException e) {
			throw new FileFormatIdentifierException(e);
		} catch (InterruptedException e) {
			throw new FileFormatIdentifierException(e);
		}

		return fileFormat;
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
