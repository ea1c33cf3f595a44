/*
 * Stand-in for the DROID command-line file format identifier, run by the library as
 * "java -jar droid.jar -S<signature file> -F<format> -O<output> -L<file>". It matches the
 * file's leading bytes against a plain signature file (one format a line: PUID, name, version
 * or "-", leading bytes in hex with "??" for any byte; tab separated) and writes <output>.xml:
 * FileCollection > IdentificationFile > FilePath, Status and, per hit, PUID, Name and Version,
 * each element on its own line. Only XML output is written, whatever -F says.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Droid {

	public static void main(String[] args) throws IOException {
		String signatureFile = null;
		String output = null;
		String file = null;
		for (String arg : args) {
			if (arg.startsWith("-S")) {
				signatureFile = arg.substring(2);
			} else if (arg.startsWith("-O")) {
				output = arg.substring(2);
			} else if (arg.startsWith("-L")) {
				file = arg.substring(2);
			}
		}

		byte[] head = new byte[64];
		int length;
		InputStream in = new FileInputStream(file);
		try {
			length = Math.max(in.read(head), 0);
		} finally {
			in.close();
		}

		StringBuilder hits = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get(signatureFile), StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\t");
			if (matches(fields[3].split(" "), head, length)) {
				hits.append("    <FileFormatHit>\n");
				hits.append("      <PUID>").append(fields[0]).append("</PUID>\n");
				hits.append("      <Name>").append(escape(fields[1])).append("</Name>\n");
				if (!fields[2].equals("-")) {
					hits.append("      <Version>").append(escape(fields[2])).append("</Version>\n");
				}
				hits.append("    </FileFormatHit>\n");
			}
		}

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<FileCollection>\n"
				+ "  <IdentificationFile>\n"
				+ "    <FilePath>" + escape(file) + "</FilePath>\n"
				+ "    <Status>" + (hits.length() > 0 ? "Positive" : "Not identified") + "</Status>\n"
				+ hits
				+ "  </IdentificationFile>\n"
				+ "</FileCollection>\n";
		Files.write(Paths.get(output + ".xml"), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static boolean matches(String[] signature, byte[] head, int length) {
		if (signature.length > length) {
			return false;
		}
		for (int i = 0; i < signature.length; i++) {
			if (!signature[i].equals("??") && (byte) Integer.parseInt(signature[i], 16) != head[i]) {
				return false;
			}
		}
		return true;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
