/*
 * Exposes five patient attributes: name, ID, birth date, sex and age. The constructor registers
 * each key in mModuleMap with a null placeholder; each getter reads whatever element sits under
 * its key, casts it to the expected data type and returns its first value. A getter returns null
 * while the placeholder is still there, or when the element's value array is null or empty.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.DicomDictionary;
import com.samsung.dicom.data.AgeString;
import com.samsung.dicom.data.CodeString;
import com.samsung.dicom.data.LongString;
import com.samsung.dicom.data.PersonName;

import java.util.Date;

public class Patient extends AbstractDicomModule
{
    /**
     * Until an element replaces a null placeholder, the matching getter returns null.
     */
    public Patient()
    {
        mModuleMap.put(DicomDictionary.PATIENT_NAME,      null);
        mModuleMap.put(DicomDictionary.PATIENT_ID,        null);
        mModuleMap.put(DicomDictionary.PATIENT_BIRTH_DATE, null);
        mModuleMap.put(DicomDictionary.PATIENT_SEX,        null);
        mModuleMap.put(DicomDictionary.PATIENT_AGE,        null);
    }

    /**
     * The stored element must be a PersonName or the cast throws ClassCastException; only the
     * first of several names is returned.
     */
    public PersonName.DicomPersonName getPatientName()
    {
        PersonName tileGroup = (PersonName) mModuleMap.get(DicomDictionary.PATIENT_NAME);
        PersonName.DicomPersonName result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    public String getPatientId()
    {
        LongString tileGroup = (LongString) mModuleMap.get(DicomDictionary.PATIENT_ID);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    /**
     * The element is the library's own Date type, named in full because java.util.Date is
     * imported; its values are java.util.Date objects.
     */
    public Date getPatientBirthDate()
    {
        com.samsung.dicom.data.Date tileGroup =
                (com.samsung.dicom.data.Date) mModuleMap.get(DicomDictionary.PATIENT_BIRTH_DATE);
        Date result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    public String getPatientSex()
    {
        CodeString tileGroup = (CodeString) mModuleMap.get(DicomDictionary.PATIENT_SEX);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

    /**
     * The age is returned as the raw age string, not parsed into a number.
     */
    public String getPatientAge()
    {
        AgeString tileGroup = (AgeString) mModuleMap.get(DicomDictionary.PATIENT_AGE);
        String result = null;
        if (tileGroup != null
                && tileGroup.getValue() != null
                && tileGroup.getValue().length > 0) {
            result = tileGroup.getValue()[0];
        }
        return result;
    }

}
