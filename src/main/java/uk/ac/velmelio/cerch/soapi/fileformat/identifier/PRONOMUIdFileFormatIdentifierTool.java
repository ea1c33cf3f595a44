package uk.ac.velmelio.cerch.soapi.fileformat.identifier;

/**
 * Interface for SOAPI file format identifier implementing tools to identify a file's pronom ID, including remote Web service options as well as local tools.
 */
public interface PRONOMUIdFileFormatIdentifierTool
				extends FileFormatIdentifierTool {
}
