package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

/**
 * Interface for SOAPI file format identifier implementing tools to identify a file's MIME type.
 */
public interface MIMETypeFileFormatIdentifier extends FileFormatIdentifier {
}
