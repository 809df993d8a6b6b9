/*
 * Registers the SOP class UID, SOP instance UID and specific character set keys with null
 * placeholders, and returns the first string value of each stored element, or null when the
 * element is missing or holds no values. All three getters cast to UniqueIdentifier, so each
 * stored element must be that type. The constructor is package-private, so only this package can
 * create the module.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.UniqueIdentifier;

public class SOPCommon extends AbstractDicomModule
{
    SOPCommon()
    {
        mModuleMap.put(DicomDictionary.SOP_CLASS_UID,      null);
        mModuleMap.put(DicomDictionary.SOP_INSTANCE_UID,   null);
        mModuleMap.put(DicomDictionary.SPECIFIC_CHARACTER_SET,  null);
    }

    public String getSopClassUid()
    {
        UniqueIdentifier tileGroup = (UniqueIdentifier) mModuleMap.get(DicomDictionary.SOP_CLASS_UID);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    public String getSopInstanceUid()
    {
        UniqueIdentifier tileGroup = (UniqueIdentifier) mModuleMap.get(DicomDictionary.SOP_INSTANCE_UID);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    /**
     * The character set element is read through the same UniqueIdentifier cast as the UIDs; a
     * stored element of another type makes the cast throw ClassCastException.
     */
    public String getSpecificCharacterSet()
    {
        UniqueIdentifier tileGroup =
                (UniqueIdentifier) mModuleMap.get(DicomDictionary.SPECIFIC_CHARACTER_SET);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

}
