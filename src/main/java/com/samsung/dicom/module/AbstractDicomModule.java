package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.DicomTag;
import com.samsung.dicom.data.DataElement;

import java.nio.ByteOrder;
import java.util.EnumMap;

/**
 * Base for modules that store only the tags their constructor registers as keys. A null value
 * means the tag is registered but not yet read.
 */
public abstract class AbstractDicomModule {

	protected EnumMap<DicomDictionary, DataElement> mModuleMap;
	
	public AbstractDicomModule() {
		mModuleMap = new EnumMap<DicomDictionary, DataElement>(DicomDictionary.class);
	}
	
	/**
	 * Extract module data from dataElement and set in module data map
	 * @param dataElement
	 * @return converted data element if found in module data map.
	 * null for not found in map
	 */
	public DataElement extractData(DataElement dataElement, ByteOrder byteOrder) {
		DataElement extracted = null;
		DicomTag dicomTag = dataElement.getDicomTag();
		DicomDictionary dictionary = DicomDictionary.getElementByTag(dicomTag);
		// Tags not registered as keys are skipped and yield null. A repeated tag overwrites the
		// value stored earlier.
		if(mModuleMap.containsKey(dictionary)) {
			extracted = DataElement.convert(dataElement, dictionary.getVr(), byteOrder);
			mModuleMap.put(dictionary, extracted);
		}
		
		return extracted;
	}
	
}
