package uk.ac.velmelio.cerch.soapi.characteriser;

/**
 * JHOVE specific File Characterisation class
 *
 */
public class JHOVEFileCharacterisation extends FileCharacterisation {
}
