package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

/**
 * Interface for SoapI file format identifier implementing tools to identify a file's pronom ID either as a Web service provider or with local tools.
 */
public interface PRONOMUIdFileFormatIdentifier extends FileFormatIdentifierTool {
}
