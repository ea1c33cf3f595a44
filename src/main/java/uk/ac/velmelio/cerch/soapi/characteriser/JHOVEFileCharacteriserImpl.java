/*
 * Runs JHOVE as a separate java process on one file and returns its XML report as the
 * characterisation metadata. The constructor loads two classpath property files, and
 * jhove.properties supplies jhove_home and temp_location. An optional suggested format picks a
 * JHOVE module through -m; without one, no module option is passed. The process writes its report
 * to a temporary file, which is read back line by line once the process exits and then deleted.
 */
package uk.ac.velmelio.cerch.soapi.characteriser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;

/**
 * 
 * JHOVE-based file characterisation
 * JHOVE is run as a binary not as API
 *
 */
public class JHOVEFileCharacteriserImpl implements JHOVEFileCharacteriser {
	/**
	 * Values from jhove.properties: jhove_home builds the classpath and config path, and
	 * temp_location is the directory for the report file.
	 */
	private Properties props = new Properties();
	/**
	 * Contents of modulemap.properties, loaded at construction alongside props.
	 */
	private Properties mprops = new Properties();
	
	// loading properties file
	public JHOVEFileCharacteriserImpl() throws FileCharacteriserException {
		try
		{
		  // Both resources are found through the class loader, and an IOException while loading
		  // makes construction fail with FileCharacteriserException.
		  InputStream propertiesStream = getClass().getClassLoader().getResourceAsStream("jhove.properties");
		  props.load(propertiesStream);
		  propertiesStream.close();
		  propertiesStream = getClass().getClassLoader().getResourceAsStream("modulemap.properties");
		  mprops.load(propertiesStream);
		  propertiesStream.close();
		} catch (IOException e) {
		  throw new FileCharacteriserException(e);
		}
	}
		
	/**
	 * Passing null leaves the suggested format empty, so no module branch matches and JHOVE runs
	 * without -m.
	 */
	public JHOVEFileCharacterisation characteriseFile(File file) throws FileCharacteriserException {
			return characteriseFile(file, null);
		}
	
	public JHOVEFileCharacterisation characteriseFile(File file, FileFormat suggestedFormat) throws FileCharacteriserException {
		JHOVEFileCharacterisation jhoveFileCharacterisation = new JHOVEFileCharacterisation();
		
		Runtime runtime = Runtime.getRuntime();
		
		// Starts empty rather than null so the equals chain below needs no null check.
		String suggestedFileFormat = "";
		String module = "";
		
		if (suggestedFormat != null) {
			suggestedFileFormat = suggestedFormat.getFormat();
		}
		
		// Maps a MIME type to a module option, for example "application/pdf" gives "-m PDF-hul";
		// any unlisted type leaves module empty.
		if (suggestedFileFormat.equals("image/aiff")) {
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
		} else if (suggestedFileFormat.equals("application/pdf")) {
			module = "-m PDF-hul";
		} else if (suggestedFileFormat.equals("image/tiff")) {
			module = "-m TIFF-hul";
		} else if (suggestedFileFormat.equals("audio/x-wav")) {
			module = "-m WAVE-hul";
		} else if (suggestedFileFormat.equals("application/xml") || suggestedFileFormat.equals("text/xml")) {
			module = "-m XML-hul";
		}
	
		try {
			// Temp file name is a random UUID plus ".xml", unique to this run, placed under
			// temp_location.
			String tempFilePath = props.getProperty("temp_location")+"/"+getRandomTempFileName();
			
			String classpath = null; 
			// Chooses the classpath separator from os.name: ";" with %CLASSPATH% for names
			// starting "win", ":" with $CLASSPATH otherwise.
			if (System.getProperty("os.name").toLowerCase().startsWith("win")) {
				classpath = "%CLASSPATH%;" + props.getProperty("jhove_home")
					+ "/bin/JhoveApp.jar";
			} else {
				classpath = "$CLASSPATH:" + props.getProperty("jhove_home")
					+ "/bin/JhoveApp.jar";
			}
			
			// Builds java -classpath cp Jhove -c conf [-m module] -h xml -o report file; each
			// element is passed as one argument, so paths containing spaces stay whole.
			List<String> command = new ArrayList<String>();
			command.add("java");
			command.add("-classpath");
			command.add(classpath);
			command.add("Jhove");
			command.add("-c");
			command.add(props.getProperty("jhove_home") + "/conf/jhove.conf");
			if (module.length() > 0) {
				// Splitting on the space turns "-m PDF-hul" into the two arguments "-m" and
				// "PDF-hul".
				command.addAll(Arrays.asList(module.split(" ")));
			}
			command.add("-h");
			command.add("xml");
			command.add("-o");
			command.add(tempFilePath);
			command.add(file.getPath());
				
			Process process = runtime.exec(command.toArray(new String[command.size()]));
			// Waits for JHOVE to exit so the report file is complete before it is read.
			process.waitFor();
			String strLine = null;
			String metadata = "";
			
			// If no report file was written, FileReader throws FileNotFoundException, which is
			// wrapped below.
			BufferedReader bufferedReader = new BufferedReader(new FileReader(tempFilePath));
			
			while((strLine=bufferedReader.readLine()) != null) {
				// Re-adds "\n" after each line because the PREMIS parser splits the report on
				// newlines.
				metadata += strLine+"\n";
			}
			bufferedReader.close();
			
			jhoveFileCharacterisation.setMetadata(metadata);

			// delete tempFile
			new File(tempFilePath).delete();
		} catch (IOException e) {
			throw new FileCharacteriserException(e);
		} catch (InterruptedException ie) {
			throw new FileCharacteriserException(ie);
		}
		
		return jhoveFileCharacterisation;
	}

	private String getRandomTempFileName() {
		return UUID.randomUUID()+".xml";
	}
}
