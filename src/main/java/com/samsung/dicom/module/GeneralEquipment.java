/*
 * Collects the manufacturer, institution name and model attributes of a dataset. The constructor
 * puts each key into the map with a null value, because the inherited extractData converts and
 * stores only elements whose dictionary entry is already a key. Each getter then reads the first
 * value of the stored LongString, or returns null if the element never arrived or carried no
 * values.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.LongString;

public class GeneralEquipment extends AbstractDicomModule {

	public GeneralEquipment() {
		super();
		
		mModuleMap.put(DicomDictionary.MANUFACTURER, null);
		mModuleMap.put(DicomDictionary.INSTITUTION_NAME, null);
		mModuleMap.put(DicomDictionary.MODEL, null);
	}
	
	public String getManufacturer() {
		String manufacturer = null;
		// The cast expects extractData to have stored a LongString under this key; any other
		// element type here would throw ClassCastException.
		LongString manufacturerStr = (LongString)mModuleMap.get(DicomDictionary.MANUFACTURER);
		if(manufacturerStr != null && manufacturerStr.getValue() != null && manufacturerStr.getValue().length > 0) {
			manufacturer = manufacturerStr.getValue()[0];
		}
		
		return manufacturer;
	}
	
	public String getInstitutionName() {
		String institutionName = null;
		LongString institutionNameStr = (LongString)mModuleMap.get(DicomDictionary.INSTITUTION_NAME);
		if(institutionNameStr != null && institutionNameStr.getValue() != null && institutionNameStr.getValue().length > 0) {
			institutionName = institutionNameStr.getValue()[0];
		}
		
		return institutionName;
	}
	
	public String getModelName() {
		String modelName = null;
		LongString modelNameStr = (LongString)mModuleMap.get(DicomDictionary.MODEL);
		if(modelNameStr != null && modelNameStr.getValue() != null && modelNameStr.getValue().length > 0) {
			modelName = modelNameStr.getValue()[0];
		}
		
		return modelName;
	}
}
