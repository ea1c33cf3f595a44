package uk.ac.velmelio.cerch.soapi.characteriser;

/**
 * 
 * Interface for JHOVE-based file characterisation
 * Sub-class of top-level FileCharacteriser interface 
 *
 */
public interface JHOVEFileCharacteriser extends FileCharacteriser {

}
