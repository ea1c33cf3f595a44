package uk.ac.velmelio.cerch.soapi.fileformat;

/**
 * Result type of FileFormatValidator; no validator is provided yet.
 */
public class FormatValidator {
}
