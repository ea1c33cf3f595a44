package uk.ac.velmelio.cerch.soapi.fileformat;

import java.net.URL;
import java.util.Map;

/**
 * Provides generic methods to manage and query the recognised normalisation formats and recognised file formats
 */
public interface FileFormatAdmin {

	/**
	 * Return the normalisation format map.
	 * 
	 * @return a Map with the normalisation format map
	 */
	public Map getNormalisationFormatMap();
	
	/**
	 * Look up the normalisation format for the file format specified.
	 * 
	 * @param fileFormat the file format
	 * @return the normalisation format
	 */
	public String getNormalisationFormat(String fileFormat);
	
	/**
	 * Return the dissemination format map.
	 * 
	 * @return a Map with the dissemination format map
	 */
	public Map getDisseminationFormatMap();
	
	/**
	 * Look up the dissemination format for the file format specified.
	 * 
	 * @param fileFormat the file format
	 * @return the dissemination format
	 */
	public String getDisseminationFormat(String fileFormat);
	
	/**
	 * Indicates whether the file format specified is a recognised normalisation format.
	 * 
	 * @param fileFormat
	 * @return <true>true if the file format is a recognised normalisation format</true>
	 */
	public boolean isNormalised(URL fileFormat);
	
	/**
	 * Indicates whether the file format specified is a recognised normalisation format.
	 * 
	 * @param fileFormat
	 * @return <true>true if the file format is a recognised normalisation format</true>
	 */
	public boolean isNormalised(String fileFormat);
	
	/**
	 * Indicates whether the file format specified is a recognised dissemination format.
	 * 
	 * @param fileFormat
	 * @return <true>true if the file format is a recognised dissemination format</true>
	 */
	public boolean isDisseminated(URL fileFormat);

	/**
	 * Indicates whether the file format specified is a recognised dissemination format.
	 * 
	 * @param fileFormat
	 * @return <true>true if the file format is a recognised dissemination format</true>
	 */
	public boolean isDisseminated(String fileFormat);
	

}
