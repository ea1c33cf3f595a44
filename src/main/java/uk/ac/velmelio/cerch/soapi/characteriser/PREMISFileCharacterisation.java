package uk.ac.velmelio.cerch.soapi.characteriser;

/**
 * Marker type for PREMIS XML results; metadata handling comes from FileCharacterisation.
 */
public class PREMISFileCharacterisation extends FileCharacterisation {
}
