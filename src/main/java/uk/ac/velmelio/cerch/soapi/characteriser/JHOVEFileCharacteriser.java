package uk.ac.velmelio.cerch.soapi.characteriser;

/**
 * 
 * Interface for JHOVE-based file characterisation
 * Sub-class of top-level FileCharaterisor interface 
 *
 */
public interface JHOVEFileCharacteriser extends FileCharacteriser {

}
