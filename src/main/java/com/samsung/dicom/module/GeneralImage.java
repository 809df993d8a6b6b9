/*
 * Keeps the general image attributes: instance number, patient orientation, and acquisition and
 * content dates and times. Registering the six keys with null values in the constructor is what
 * lets the inherited extractData accept those elements. The getters unwrap the first value of each
 * stored element and return null while an element is absent or empty.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.CodeString;
import com.samsung.dicom.data.IntegerString;
import com.samsung.dicom.data.Time;

import java.util.Date;

public class GeneralImage extends AbstractDicomModule {

	public GeneralImage() {
		super();
		
		mModuleMap.put(DicomDictionary.INSTANCE_NUMBER, null);
		mModuleMap.put(DicomDictionary.PATIENT_ORIENTATION, null);
		mModuleMap.put(DicomDictionary.ACQUISITION_DATE, null);
		mModuleMap.put(DicomDictionary.CONTENT_DATE, null);
		mModuleMap.put(DicomDictionary.ACQUISITION_TIME, null);
		mModuleMap.put(DicomDictionary.CONTENT_TIME, null);
	}
	
	public Integer getInstanceNumber() {
		Integer instanceNumber = null;
		IntegerString instantNumberStr = (IntegerString)mModuleMap.get(DicomDictionary.INSTANCE_NUMBER);
		// Only the first value of the Integer String is returned; any further values are ignored.
		if(instantNumberStr != null && instantNumberStr.getValue() != null && instantNumberStr.getValue().length > 0) {
			instanceNumber = instantNumberStr.getValue()[0];
		}
		
		return instanceNumber;
	}
	
	public String getPatientOrientation() {
		String patientOrientation = null;
		CodeString patientOrientStr = (CodeString)mModuleMap.get(DicomDictionary.PATIENT_ORIENTATION);
		if(patientOrientStr != null && patientOrientStr.getValue() != null && patientOrientStr.getValue().length > 0) {
			patientOrientation = patientOrientStr.getValue()[0];
		}
		
		return patientOrientation;
	}
	
	public Date getAcquisitionDate() {
		Date acquisitionDate = null;
		// The element type is written out in full because Date in this file already means
		// java.util.Date, which is what the getter returns from the element's first value.
		com.samsung.dicom.data.Date dateValue = (com.samsung.dicom.data.Date)mModuleMap.get(DicomDictionary.ACQUISITION_DATE);
		if(dateValue != null && dateValue.getValue() != null && dateValue.getValue().length > 0) {
			acquisitionDate = dateValue.getValue()[0];
		}
		return acquisitionDate;
	}
	
	public Date getContentDate() {
		Date contentDate = null;
		com.samsung.dicom.data.Date dateValue = (com.samsung.dicom.data.Date)mModuleMap.get(DicomDictionary.CONTENT_DATE);
		if(dateValue != null && dateValue.getValue() != null && dateValue.getValue().length > 0) {
			contentDate = dateValue.getValue()[0];
		}
		return contentDate;
	}
	
	/**
	 * A time is returned as a java.util.Date taken from the Time element's first value; it is not
	 * combined with the acquisition date here.
	 */
	public Date getAcquisitionTime() {
		Date acquisitionTime = null;
		Time timeValue = (Time)mModuleMap.get(DicomDictionary.ACQUISITION_TIME);
		if(timeValue != null && timeValue.getValue() != null && timeValue.getValue().length > 0) {
			acquisitionTime = timeValue.getValue()[0];
		}
		return acquisitionTime;
	}
	
	public Date getContentTime() {
		Date contentTime = null;
		Time timeValue = (Time)mModuleMap.get(DicomDictionary.CONTENT_TIME);
		if(timeValue != null && timeValue.getValue() != null && timeValue.getValue().length > 0) {
			contentTime = timeValue.getValue()[0];
		}
		return contentTime;
	}
}
