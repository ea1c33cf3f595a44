package soapservice;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import uk.ac.velmelio.cerch.soapi.characteriser.JHOVEFileCharacteriserImpl;
import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.MIMETypeFileFormatIdentifierLocalImpl;

/**
 * Stand-in for the remote SOAPI file format identifier and file characteriser SOAP services
 * that the library's SOAP clients call (stubs/wsdl names their addresses on localhost). It
 * answers both for real with the library's own local classes: the file sent in fileDataIn
 * (Base64 text inside base64Binary, so decoded twice) is written to a temp file, identified
 * with MIMETypeFileFormatIdentifierLocalImpl or characterised with JHOVEFileCharacteriserImpl.
 * A failure comes back as a SOAP fault. Run from the project root, where the settings point.
 */
public class SOAPServiceStandIn {

	public static final int PORT = 18080;

	private static final String IDENTIFIER_NS = "http://soapi.ahds.ac.uk/fileformat/identifier/soap";

	private static final String CHARACTERISER_NS = "http://soapi.ahds.ac.uk/characteriser/soap";

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("SOAP stand-in service on http://localhost:" + PORT + "/soapi/");
	}

	/**
	 * Starts both services on localhost; the caller stops the returned server.
	 */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/soapi/FileFormatIdentifier", exchange -> answer(exchange, true));
		server.createContext("/soapi/FileCharacteriser", exchange -> answer(exchange, false));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, boolean identify) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			String fileDataIn = request.getElementsByTagNameNS("*", "fileDataIn").item(0).getTextContent();
			byte[] fileData = Base64.getMimeDecoder().decode(Base64.getMimeDecoder().decode(fileDataIn));

			File file = File.createTempFile("soapi", null);
			try {
				Files.write(file.toPath(), fileData);
				if (identify) {
					FileFormat format = new MIMETypeFileFormatIdentifierLocalImpl().identifyFileFormat(file);
					body = "<IdentifyFileResponse xmlns=\"" + IDENTIFIER_NS + "\"><identifiedFileFormat>"
							+ "<format>" + escape(format.getFormat()) + "</format>"
							+ "<version>" + escape(format.getVersion()) + "</version>"
							+ "</identifiedFileFormat></IdentifyFileResponse>";
				} else {
					String metadata = new JHOVEFileCharacteriserImpl().characteriseFile(file).getMetadata();
					body = "<CharacteriseFileResponse xmlns=\"" + CHARACTERISER_NS + "\"><characterisation>"
							+ "<metadata>" + escape(metadata) + "</metadata>"
							+ "</characterisation></CharacteriseFileResponse>";
				}
			} finally {
				file.delete();
			}
		} catch (Exception e) {
			status = 500;
			body = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(e.toString())
					+ "</faultstring></soapenv:Fault>";
		}

		byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, response.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
