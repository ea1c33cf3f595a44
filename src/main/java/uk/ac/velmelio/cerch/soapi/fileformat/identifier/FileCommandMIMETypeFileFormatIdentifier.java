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
 * The FileCommandIdentifier uses the configured file command to identify the file
 * formats.
 */
public class FileCommandMIMETypeFileFormatIdentifier implements
		MIMETypeFileFormatIdentifierTool {

	// Hold the returned mimetype for a file.
	private static String output;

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

		// output is static, so every instance shares it, and each new instance resets it.
		output = "";

		try {
			properties = new Properties();
			properties.load(getClass().getClassLoader().getResourceAsStream(
					"identifier.properties"));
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

			// Only the last line read is kept. For example, a final line "a.txt: text/plain;
			// charset=us-ascii" leaves "charset=us-ascii". With no ';', only the first character
			// is dropped.
			String line;

			while ((line = bufferedreader.readLine()) != null) {
				output = line;
			}

			// keep only the text after the "; " separator of the last line
			output = output.substring(output.indexOf(';') + 2);

			bufferedreader.close();
			inputstreamreader.close();
			inputstream.close();

			// set value for MIMETypeFileFormat object
			fileFormat.setFormat(output);

		} catch (IOException e) {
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
