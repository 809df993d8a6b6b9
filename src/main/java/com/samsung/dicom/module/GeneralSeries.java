/*
 * Holds the general series attributes: modality, series instance UID, number, laterality, date,
 * time, description and body part. The constructor registers all eight keys with null values so
 * the inherited extractData stores matching elements. Until an element is extracted its getter
 * returns null; once it is, the getter returns the element's first value and drops any others.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.CodeString;
import com.samsung.dicom.data.IntegerString;
import com.samsung.dicom.data.LongString;
import com.samsung.dicom.data.Time;
import com.samsung.dicom.data.UniqueIdentifier;

import java.util.Date;

public class GeneralSeries extends AbstractDicomModule {

	public GeneralSeries() {
		super();
		
		mModuleMap.put(DicomDictionary.MODALITY, null);
		mModuleMap.put(DicomDictionary.SERIES_INSTANCE_UID, null);
		mModuleMap.put(DicomDictionary.SERIES_NUMBER, null);
		mModuleMap.put(DicomDictionary.LATERALITY, null);
		mModuleMap.put(DicomDictionary.SERIES_DATE, null);
		mModuleMap.put(DicomDictionary.SERIES_TIME, null);
		mModuleMap.put(DicomDictionary.SERIES_DESCRIPTION, null);
		mModuleMap.put(DicomDictionary.BODY_PART, null);
	}
	
	public String getModality() {
		String modality = null;
		CodeString modalityStr = (CodeString)mModuleMap.get(DicomDictionary.MODALITY);
		if(modalityStr != null && modalityStr.getValue() != null && modalityStr.getValue().length > 0) {
			modality = modalityStr.getValue()[0];
		}
		
		return modality;
	}
	
	/**
	 * Returns the first value of the Series Instance UID, which is kept apart from the study UID
	 * held by GeneralStudy.
	 */
	public String getUid() {
		String uid = null;
		UniqueIdentifier identifier = (UniqueIdentifier)mModuleMap.get(DicomDictionary.SERIES_INSTANCE_UID);
		if(identifier != null && identifier.getValue() != null && identifier.getValue().length > 0) {
			uid = identifier.getValue()[0];
		}
		
		return uid;
	}
	
	public String getLaterality() {
		String laterality = null;
		CodeString lateralityStr = (CodeString)mModuleMap.get(DicomDictionary.LATERALITY);
		if(lateralityStr != null && lateralityStr.getValue() != null && lateralityStr.getValue().length > 0) {
			laterality = lateralityStr.getValue()[0];
		}
		
		return laterality;
	}
	
	/**
	 * The series number is boxed so that a missing element can be reported as null rather than a
	 * default 0.
	 */
	public Integer getNumber() {
		Integer number = null;
		IntegerString numberStr = (IntegerString)mModuleMap.get(DicomDictionary.SERIES_NUMBER);
		if(numberStr != null && numberStr.getValue() != null && numberStr.getValue().length > 0) {
			number = numberStr.getValue()[0];
		}
		
		return number;
	}
	
	public Date getSeriesDate() {
		Date date = null;
		// Date here is java.util.Date, so the module's own date element type is spelled out in
		// full for the cast.
		com.samsung.dicom.data.Date dateValue = (com.samsung.dicom.data.Date)mModuleMap.get(DicomDictionary.SERIES_DATE);
		if(dateValue != null && dateValue.getValue() != null && dateValue.getValue().length > 0) {
			date = dateValue.getValue()[0];
		}
		
		return date;
	}
	/**
	 * Returns the series time as a java.util.Date from the Time element's first value; the date
	 * part comes separately from getSeriesDate.
	 */
	public Date getSeriesTime() {
		Date time = null;
		Time timeValue = (Time)mModuleMap.get(DicomDictionary.SERIES_TIME);
		if(timeValue != null && timeValue.getValue() != null && timeValue.getValue().length > 0) {
			time = timeValue.getValue()[0];
		}
		
		return time;
	}
	
	public String getSeriesDescription() {
		String description = null;
		LongString descriptionStr = (LongString)mModuleMap.get(DicomDictionary.SERIES_DESCRIPTION);
		if(descriptionStr != null && descriptionStr.getValue() != null && descriptionStr.getValue().length > 0) {
			description = descriptionStr.getValue()[0];
		}
		
		return description;
	}
	
	/**
	 * Body part is a code string; only its first code is returned, even if the element lists
	 * several.
	 */
	public String getBodyPart() {
		String codeGroup = null;
		CodeString codeStr = (CodeString)mModuleMap.get(DicomDictionary.BODY_PART);
		if(codeStr != null && codeStr.getValue() != null && codeStr.getValue().length > 0) {
			codeGroup = codeStr.getValue()[0];
		}
		
		return codeGroup;
	}
}
