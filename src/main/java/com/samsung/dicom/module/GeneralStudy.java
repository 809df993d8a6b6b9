/*
 * Keeps the general study attributes: study UID, ID, date, time, referring physician, accession
 * number, modalities in study and description. Keys are pre-registered with null values so the
 * inherited extractData will convert and store those elements. Most getters return the first value
 * or null. getModalities instead returns every value, and getReferringPhysician returns an empty
 * string when nothing was stored.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.CodeString;
import com.samsung.dicom.data.LongString;
import com.samsung.dicom.data.PersonName;
import com.samsung.dicom.data.ShortString;
import com.samsung.dicom.data.Time;
import com.samsung.dicom.data.UniqueIdentifier;

import java.util.Date;

public class GeneralStudy extends AbstractDicomModule {

	public GeneralStudy() {
		super();
		
		mModuleMap.put(DicomDictionary.STUDY_INSTANCE_UID, null);
		mModuleMap.put(DicomDictionary.STUDY_ID, null);
		mModuleMap.put(DicomDictionary.STUDY_DATE, null);
		mModuleMap.put(DicomDictionary.STUDY_TIME, null);
		mModuleMap.put(DicomDictionary.REFERRING_PHYSICIANS_NAME, null);
		mModuleMap.put(DicomDictionary.ACCESSION_NUMBER, null);
		mModuleMap.put(DicomDictionary.MODALITIES, null);
		mModuleMap.put(DicomDictionary.STUDY_DESCRIPTION, null);
	}
	
	public String getUid() {
		String uid = null;
		UniqueIdentifier identifier = (UniqueIdentifier)mModuleMap.get(DicomDictionary.STUDY_INSTANCE_UID);
		if(identifier != null && identifier.getValue() != null && identifier.getValue().length > 0) {
			uid = identifier.getValue()[0];
		}
		
		return uid;
	}
	
	public Date getDate() {
		Date date = null;
		com.samsung.dicom.data.Date dateValue = (com.samsung.dicom.data.Date)mModuleMap.get(DicomDictionary.STUDY_DATE);
		if(dateValue != null && dateValue.getValue() != null && dateValue.getValue().length > 0) {
			date = dateValue.getValue()[0];
		}
		
		return date;
	}
	
	/**
	 * Despite returning Date, this yields the study time, taken as a java.util.Date from the first
	 * Time value, or null when absent.
	 */
	public Date getTime() {
		Date date = null;
		Time timeValue = (Time)mModuleMap.get(DicomDictionary.STUDY_TIME);
		if(timeValue != null && timeValue.getValue() != null && timeValue.getValue().length > 0) {
			date = timeValue.getValue()[0];
		}
		
		return date;
	}
	
	public String getReferringPhysician() {
		// Defaults to an empty string instead of null, so callers get text even when the element
		// is missing or has no values; otherwise the first PersonName is formatted with
		// getFullName.
		String physician = "";
		PersonName nameVal = (PersonName)mModuleMap.get(DicomDictionary.REFERRING_PHYSICIANS_NAME);
		if(nameVal != null && nameVal.getValue() != null && nameVal.getValue().length > 0) {
			physician = nameVal.getValue()[0].getFullName();
		}
		
		return physician;
	}
	public String getId() {
		String id = null;
		ShortString shortStr = (ShortString)mModuleMap.get(DicomDictionary.STUDY_ID);
		if(shortStr != null && shortStr.getValue() != null && shortStr.getValue().length > 0) {
			id = shortStr.getValue()[0];
		}
		
		return id;
	}
	
	/**
	 * The accession number is read from a ShortString; only its first value is returned, or null
	 * when the element is absent.
	 */
	public String getAccessionNumber() {
		String accessionNumber = null;
		ShortString shortStr = (ShortString)mModuleMap.get(DicomDictionary.ACCESSION_NUMBER);
		if(shortStr != null && shortStr.getValue() != null && shortStr.getValue().length > 0) {
			accessionNumber = shortStr.getValue()[0];
		}
		
		return accessionNumber;
	}
	
	/**
	 * Modalities in Study can hold several codes, so the whole value array from getValue is
	 * returned instead of its first entry; an empty array is reported as null.
	 */
	public String[] getModalities() {
		String[] modalities = null;
		CodeString codeString = (CodeString)mModuleMap.get(DicomDictionary.MODALITIES);
		if(codeString != null && codeString.getValue() != null && codeString.getValue().length > 0) {
			modalities = codeString.getValue();
		}
		
		return modalities;
	}
	
	public String getDescription() {
		String description = null;
		LongString descriptionStr = (LongString)mModuleMap.get(DicomDictionary.STUDY_DESCRIPTION);
		if(descriptionStr != null && descriptionStr.getValue() != null && descriptionStr.getValue().length > 0) {
			description = descriptionStr.getValue()[0];
		}
		
		return description;
	}

}
