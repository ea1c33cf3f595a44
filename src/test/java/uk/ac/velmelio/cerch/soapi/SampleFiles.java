/*
 * Writes small fixed sample files (text, GIF, PDF) into a given folder under fixed names and
 * returns them. Calling a maker again in the same folder overwrites its file.
 */
package uk.ac.velmelio.cerch.soapi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Makes the small input files that the tests run the jobs on.
 */
public class SampleFiles {

	public static File text(File folder) throws IOException {
		// These are six bytes, and MD5ChecksumProcessorTest expects the digest of exactly these.
		return write(new File(folder, "sample.txt"), "hello\n".getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * A 1x1 pixel GIF 89a image.
	 */
	public static File gif(File folder) throws IOException {
		// The bytes are held as ints so that values above 0x7f need no cast each; the loop narrows
		// every one to a byte.
		int[] bytes = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 0xff, 0xff, 0xff,
				0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b };
		byte[] gif = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			gif[i] = (byte) bytes[i];
		}
		return write(new File(folder, "sample.gif"), gif);
	}

	/**
	 * A one-page PDF 1.4 whose Info dictionary has a Producer and a CreationDate.
	 */
	public static File pdf(File folder) throws IOException {
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 100 100] /Resources << >> >>",
				"<< /Producer (SOAPI test producer) /CreationDate (D:20080314141301Z) >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		// The xref header covers entries 0 to 4, the free entry 0 plus one 20-byte entry per
		// object, which matches /Size 5 in the trailer.
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// The offset is taken before the object is appended, and ASCII makes characters equal
			// bytes. For example, object 1 starts at 9, the length of "%PDF-1.4\n", giving
			// 0000000009.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int startxref = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 5 /Root 1 0 R /Info 4 0 R >>\nstartxref\n").append(startxref)
				.append("\n%%EOF\n");
		return write(new File(folder, "sample.pdf"), pdf.toString().getBytes(StandardCharsets.US_ASCII));
	}

	private static File write(File file, byte[] content) throws IOException {
		Files.write(file.toPath(), content);
		return file;
	}
}
