/*
 * Builds a PREMIS v1 object description for one file from four sources. The JHOVE report gives
 * size, an encryption hint, producer and creation date, and the DROID/PRONOM report gives format
 * versions, PUIDs and the original path. The MD5 checksum fills fixity, and a file-command
 * identifier gives the MIME type. Line-based regex helpers pull element text out of the tool
 * reports and expect each element on a line of its own. The XMLBeans document is saved with a
 * premis prefix and pretty printing and returned inside a PREMISFileCharacterisation. The object
 * identifier comes from fields that setObjectIdentifier sets beforehand and that persist across
 * calls.
 */
package uk.ac.velmelio.cerch.soapi.characteriser;

import gov.loc.standards.premis.v1.ObjectDocument;

import java.io.File;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

import uk.ac.velmelio.cerch.soapi.checksum.ChecksumProcessor;
import uk.ac.velmelio.cerch.soapi.checksum.ChecksumProcessorException;
import uk.ac.velmelio.cerch.soapi.checksum.MD5ChecksumProcessor;
import uk.ac.velmelio.cerch.soapi.fileformat.DROIDPRONOMUIdFileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.FileFormat;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileCommandMIMETypeFileFormatIdentifier;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.FileFormatIdentifierException;
import uk.ac.velmelio.cerch.soapi.fileformat.identifier.PRONOMUIdFileFormatIdentifierLocalImpl;
import uk.ac.velmelio.cerch.soapi.utils.CalendarUtilities;

public class PREMISFileCharacteriserImpl implements PREMISFileCharacteriser {
	/**
	 * Set by setObjectIdentifier and reused on every later call; while null, the objectIdentifier
	 * element is added but left empty.
	 */
	private String objectIdentifierValue;
	private String objectIdentifierType;
	/**
	 * Index of the next formatRegistry entry; it is reset to 0 on each call, addresses each newly
	 * added entry and bounds the logging loop.
	 */
	private int formatRegistryCounter;
	private Logger logger = Logger.getLogger(this.getClass());
	
	public FileCharacterisation characteriseFile(File file) throws FileCharacteriserException{
		// Ensures the creatingApplication element is added at most once, whether a producer name,
		// a creation date or both are found.
		boolean creatingApplicationCreated = false;
		formatRegistryCounter=0;

		FileCharacterisation premisFileCharacterisation = null;

		// instantiate XMLBeans PREMIS Objects
		ObjectDocument objectDocument = ObjectDocument.Factory.newInstance();
		ObjectDocument.Object object = objectDocument.addNewObject();
		ObjectDocument.Object.ObjectIdentifier objectIdentifier = object.addNewObjectIdentifier();
		// Only the value is checked, so a non-null value with a null type still sets both.
		if (objectIdentifierValue != null) {
			objectIdentifier.setObjectIdentifierType(objectIdentifierType);
			objectIdentifier.setObjectIdentifierValue(objectIdentifierValue);
		}
		ObjectDocument.Object.ObjectCharacteristics objectCharacteristics = object.addNewObjectCharacteristics();
		ObjectDocument.Object.ObjectCharacteristics.Fixity fixity = objectCharacteristics.addNewFixity();
		ObjectDocument.Object.ObjectCharacteristics.Format format = objectCharacteristics.addNewFormat();
		ObjectDocument.Object.ObjectCharacteristics.Format.FormatDesignation formatDesignation = format.addNewFormatDesignation();
		ObjectDocument.Object.OriginalName originalName = object.addNewOriginalName();
		
		// Setting constant preservation level
		object.setPreservationLevel("full");
		
		// Just file type supported
		object.setObjectCategory("file");
		
		// Only full compositionLevel supported (no bitstreams identified in files => 0)
		objectCharacteristics.setCompositionLevel(BigInteger.ZERO);
		
		
		
		// Checked errors from the checksum, format identifier and date parsing are wrapped below;
		// the JHOVE characteriser already throws FileCharacteriserException, which passes through
		// unchanged.
		try {
			// using JHOVE
			JHOVEFileCharacteriserImpl jhoveFileCharacteriserImpl = new JHOVEFileCharacteriserImpl(); 
			// The single-argument call gives JHOVE no module suggestion.
			String jhoveMetadata = jhoveFileCharacteriserImpl.characteriseFile(file).getMetadata();
			
			logger.debug("JHOVE Metadata");
			logger.debug("--------------");				
			logger.debug(jhoveMetadata);
			
			// Plain substring search over the whole report; any occurrence adds one inhibitor with
			// that text.
			if (jhoveMetadata.contains("May be encrypted")) {
				objectCharacteristics.addNewInhibitors().setInhibitorType("May be encrypted");
				
			}
			
			// using DROID
			PRONOMUIdFileFormatIdentifierLocalImpl pronomFileFormatIdentifierLocalImpl = new PRONOMUIdFileFormatIdentifierLocalImpl();
			// The cast requires the local identifier to return a DROIDPRONOMUIdFileFormat; any
			// other type would throw ClassCastException.
			DROIDPRONOMUIdFileFormat droid = (DROIDPRONOMUIdFileFormat) pronomFileFormatIdentifierLocalImpl.identifyFileFormat(file);
			String droidMetadata = droid.getMetadata();
			
			logger.debug("DROID Metadata");
			logger.debug("---------------");
			logger.debug(droidMetadata);
			
			// using Checksum processor in order to generate a MD5
			ChecksumProcessor checksumProcessor = new MD5ChecksumProcessor();
			String md5CheckSum = checksumProcessor.generateChecksum(file);
			
			// filling up fixity
			fixity.setMessageDigest(md5CheckSum);
			fixity.setMessageDigestAlgorithm("MD5");
			fixity.setMessageDigestOriginator("MD5ChecksumProcessor");			

			// filling up size
			String size = getElementContentFromMetadata("size", jhoveMetadata);
			// Takes the first size line; a non-numeric value makes new Long throw
			// NumberFormatException, which none of the catch clauses handle.
			if (size != null)
				objectCharacteristics.setSize(new Long(size));
			
			// Getting MIME type from FileFormatIdentification
			FileCommandMIMETypeFileFormatIdentifier fileCommandMIMETypeFileFormatIdentifier = new FileCommandMIMETypeFileFormatIdentifier();
			FileFormat fileFormat = fileCommandMIMETypeFileFormatIdentifier.identifyFileFormat(file);
			
			// The format name stays unset when the identifier returns a null format.
			if (fileFormat.getFormat() != null)
				formatDesignation.setFormatName(fileFormat.getFormat());
			
			List versionsList = getElementContentFromMetadataAsList("Version", droidMetadata);
			// List.toString gives "[1.4, 1.5]", and cutting the first and last characters leaves
			// "1.4, 1.5"; with no Version lines, "[]" becomes "".
			formatDesignation.setFormatVersion(versionsList.toString().substring(1, versionsList.toString().length()-1));
			
			String[] puidArray = getElementContentFromMetadataAsStringArray("PUID", droidMetadata);
			
			// Adds one registry per PUID, all with the same name and role; because each pass
			// appends one entry, formatRegistryCounter equals the index of the entry just added.
			for(int i = 0; i < puidArray.length; i++) {
				objectCharacteristics.getFormat().addNewFormatRegistry().setFormatRegistryName("http://www.nationalarchives.gov.uk/PRONOM");
				objectCharacteristics.getFormat().getFormatRegistryArray(formatRegistryCounter).setFormatRegistryRole("Validation Profile");
				objectCharacteristics.getFormat().getFormatRegistryArray(formatRegistryCounter).setFormatRegistryKey(puidArray[i]);
				formatRegistryCounter++;
			}
			
			// Populating CreatingApplication information if any is found
			ObjectDocument.Object.CreatingApplication creatingApplication = null;
			
			// Creating creatingApplicationName
			String creatingApplicationName = getElementContentFromMetadataByValue("name", "Producer", jhoveMetadata);
			
			if (creatingApplicationName != null) {
				// Whichever of producer name or creation date is found first creates the element,
				// and the other reuses it.
				if (creatingApplicationCreated == false) {
					creatingApplication = object.addNewCreatingApplication();
					creatingApplicationCreated = true;
				}
					
				// When the producer text holds the encryption note, the element still exists but
				// its name is left unset.
				if (!creatingApplicationName.contains("May be encrypted")) {
					creatingApplication.setCreatingApplicationName(creatingApplicationName);
				} else {
					creatingApplicationName = null ;
				}
			}
			
			// Creating dateCreatedByApplication
			String creationDate = getElementContentFromMetadataByValue("name", "CreationDate", jhoveMetadata);
			
			if (creationDate != null) {
				if (creatingApplicationCreated == false) {
					creatingApplication = object.addNewCreatingApplication();
					creatingApplicationCreated = true;
				}
				
				// The date string is parsed by CalendarUtilities; a ParseException is wrapped as
				// FileCharacteriserException below.
				creatingApplication.setDateCreatedByApplication(CalendarUtilities.dateString2Calendar(creationDate));
			}
			
			// The DROID report must contain a FilePath line, because substring below needs a
			// non-null value.
			String filePath = getElementContentFromMetadata("FilePath", droidMetadata);
			
			// cleaning up filePath
			filePath = filePath.substring(filePath.indexOf(':')+1);
			originalName.setStringValue(filePath);			
			
			// Traces
			logger.debug("Object Information");
			logger.debug("------------------");
			logger.debug("Preservation Level: " + object.getPreservationLevel());
			logger.debug("Object Category:" + object.getObjectCategory());
			logger.debug("ObjectCharacteristics.CompositionLevel: " + objectCharacteristics.getCompositionLevel());
			logger.debug("ObjectCharacteristics.fixity.MessageDigestAlgorithm: " + fixity.getMessageDigestAlgorithm());
			logger.debug("ObjectCharacteristics.fixity.MessageDigest: " + fixity.getMessageDigest());
			logger.debug("ObjectCharacteristics.fixity.MessageDigestOriginator: " + fixity.getMessageDigestOriginator());
			logger.debug("ObjectCharacteristics.size: " + objectCharacteristics.getSize());
			logger.debug("ObjectCharacteristics.formatDesignation.formatName: " + formatDesignation.getFormatName());
			logger.debug("ObjectCharacteristics.formatDesignation.formatVersion: " + formatDesignation.getFormatVersion());
			for(int i = 0; i < formatRegistryCounter; i++) {
				ObjectDocument.Object.ObjectCharacteristics.Format.FormatRegistry frToPrint = objectCharacteristics.getFormat().getFormatRegistryArray(i);
				logger.debug("ObjectCharacteristics.formatRegistry.formatRegistryName: " + frToPrint.getFormatRegistryName());
				logger.debug("ObjectCharacteristics.formatRegistry.formatRegistryKey: " + frToPrint.getFormatRegistryKey());
				logger.debug("ObjectCharacteristics.formatRegistry.formatRegistryRole: " + frToPrint.getFormatRegistryRole());
			}
			logger.debug("ObjectCharacteristics.significantProperties: TODO");
			logger.debug("ObjectCharacteristics.Inhibitors.inhibitorType: TODO");
			logger.debug("ObjectCharacteristics.Inhibitors.inhibitorTarget: TODO");
			logger.debug("ObjectCharacteristics.Inhibitors.inhibitorKey: TODO");
			logger.debug("\n");
			if (creatingApplication != null) {
				logger.debug("creatingApplication.creatingApplicationName: " + creatingApplication.getCreatingApplicationName());
				logger.debug("creatingApplication.creatingApplicationVersion: " + creatingApplication.getCreatingApplicationVersion());
				if (creatingApplication.getDateCreatedByApplication() != null)
					logger.debug("creatingApplication.dateCreatedByApplication: " + creatingApplication.getDateCreatedByApplication().toString());
			}
			logger.debug("originalName: " + originalName.getStringValue());
			
			premisFileCharacterisation = new PREMISFileCharacterisation();			
			
			Map<String, String> suggestedPrefixes = new HashMap<String, String>();
			
			// Writes the PREMIS v1 namespace with the prefix "premis" instead of a generated one.
			suggestedPrefixes.put("http://www.loc.gov/standards/premis/v1", "premis");
			
			XmlOptions xmlOptions = new XmlOptions();
			
			xmlOptions.setSaveSuggestedPrefixes(suggestedPrefixes);
			xmlOptions.setSavePrettyPrint();
			xmlOptions.setSavePrettyPrintIndent(4);
			
			String metadata = objectDocument.xmlText(xmlOptions);
			
			// Trying to fix date
			if (creatingApplication != null && creatingApplication.getDateCreatedByApplication() != null) {
				String toReplace = creatingApplication.getDateCreatedByApplication().toString();
				metadata = metadata.replace(toReplace, CalendarUtilities.getDateAsString(CalendarUtilities.dateString2Calendar(creationDate)));
			}
						
			// fill up business model
			premisFileCharacterisation.setMetadata(metadata);
			
		} catch (ChecksumProcessorException ce) {
			throw new FileCharacteriserException(ce);
		} catch (FileFormatIdentifierException fe) {
			throw new FileCharacteriserException(fe);
		} catch (ParseException pe) {
			throw new FileCharacteriserException(pe);
		}

		// return business wrapper object (metadata in XML simple text)
		return premisFileCharacterisation;
	}
	
	/**
	 * Must be called before characteriseFile to take effect; the values stay for all later calls
	 * on this instance.
	 */
	public void setObjectIdentifier(String value, String type) {
		objectIdentifierValue = value;
		objectIdentifierType = type;
	}
	
	/**
	 * A trimmed line must consist entirely of one element for the regex to match, so "
	 * <size>1024</size>" gives "1024"; elements spanning lines or carrying attributes don't match.
	 * Returns the first match, or null.
	 */
	private String getElementContentFromMetadata(String elementName, String metadata) {
		String elementContent = null;
		String[] metadataLines = metadata.split("\n");
		
		for(String metadataLine : metadataLines) {
			Pattern pattern = Pattern.compile("<"+elementName+">(.*)</"+elementName+">"); // TODO: generic pattern
			Matcher matcher  = pattern.matcher(metadataLine.trim());
			
			if(matcher.matches()) {
				elementContent = matcher.group(1);
				break; // stopping iteration if found
			}
		}
		
		return elementContent;
	}

	/**
	 * Same line match as above, but collects every match in document order; returns an empty array
	 * when nothing matches.
	 */
	private String[] getElementContentFromMetadataAsStringArray(String elementName, String metadata) {
		List elementContent = new ArrayList();	
		String[] metadataLines = metadata.split("\n");
		
		for(String metadataLine : metadataLines) {
			Pattern pattern = Pattern.compile("<"+elementName+">(.*)</"+elementName+">"); // TODO: generic pattern
			Matcher matcher  = pattern.matcher(metadataLine.trim());
			
			if(matcher.matches()) {
				elementContent.add(matcher.group(1));
			}
		}
		
		String[] result = new String[elementContent.size()];
		
		for (int i =0; i < elementContent.size(); i++){
			result[i] = elementContent.get(i).toString();
		}
		
		return result;
	}

	/**
	 * Same collection as the array form, returned as a raw List of Strings in document order.
	 */
	private List getElementContentFromMetadataAsList(String elementName, String metadata) {
		List elementContent = new ArrayList();	
		String[] metadataLines = metadata.split("\n");
		
		for(String metadataLine : metadataLines) {
			Pattern pattern = Pattern.compile("<"+elementName+">(.*)</"+elementName+">"); // TODO: generic pattern
			Matcher matcher  = pattern.matcher(metadataLine.trim());
			
			if(matcher.matches()) {
				elementContent.add(matcher.group(1));
			}
		}
		
		return elementContent;
	}

	/**
	 * For each element line whose text contains value, takes the line two below and keeps the
	 * trimmed text between its first '>' and last '<'. For example, "<name>Producer</name>"
	 * followed two lines later by "<value>Acrobat</value>" gives "Acrobat". Later matches
	 * overwrite earlier ones, a match needs two lines after it, and the result is null when
	 * nothing matches.
	 */
	private String getElementContentFromMetadataByValue(String elementName, String value, String metadata) {
		// TODO: hard coded pattern
		String elementContent = null;
		String[] metadataLines = metadata.split("\n");
		
		for(int i = 0; i < metadataLines.length; i++) {
			Pattern pattern = Pattern.compile("<"+elementName+">(.*)</"+elementName+">"); // TODO: generic pattern
			Matcher matcher  = pattern.matcher(metadataLines[i].trim());
			
			if (matcher.matches()) {
				if (metadataLines[i].contains(value)) {					
					// the value element sits two lines below the matching name element
					elementContent = metadataLines[i+2];
					// For "<value>Acrobat</value>", the first '>' is at index 6 and the last '<'
					// at index 14, leaving "Acrobat".
					elementContent = elementContent.substring(elementContent.indexOf('>')+1, elementContent.lastIndexOf('<'));
					elementContent = elementContent.trim();
				}
			}
		}
		
		return elementContent;
	}
}
