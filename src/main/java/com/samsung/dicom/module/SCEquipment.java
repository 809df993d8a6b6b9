/*
 * Registers conversion type and modality keys with null placeholders and returns the first
 * code-string value of each, or null when the element is missing or has no values. The constructor
 * is package-private, so only code in this package can create the module.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.CodeString;

public class SCEquipment extends AbstractDicomModule
{
    SCEquipment()
    {
        mModuleMap.put(DicomDictionary.CONVERSION_TYPE, null);
        mModuleMap.put(DicomDictionary.MODALITY,        null);
    }

    public String getConversionType()
    {
        CodeString tileGroup = (CodeString) mModuleMap.get(DicomDictionary.CONVERSION_TYPE);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    public String getModality()
    {
        CodeString tileGroup = (CodeString) mModuleMap.get(DicomDictionary.MODALITY);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

}
