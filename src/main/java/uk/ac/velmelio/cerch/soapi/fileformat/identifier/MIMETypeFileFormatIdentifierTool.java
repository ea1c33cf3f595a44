package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

/**
 * Interface for SOAPI file format identifier implementing tools to identify a file's MIME type, including remote Web service options as well as local tools.
 */
public interface MIMETypeFileFormatIdentifierTool
				extends FileFormatIdentifierTool {
}
