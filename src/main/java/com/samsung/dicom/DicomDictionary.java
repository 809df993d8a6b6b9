/*
 * Maps a fixed set of DICOM attributes to their tag (group and element), value representation,
 * multiplicity, display name and the Java class expected for the value. getElementByTag does the
 * reverse lookup from a DicomTag to its constant through a HashMap that is built on first use.
 * That lookup depends on DicomTag's equals and hashCode.
 */
package com.samsung.dicom;

import com.samsung.dicom.data.ValueRepresentation;

import java.util.Date;
import java.util.HashMap;

public enum DicomDictionary {
    /**
     * Each constant gives group, element, value representation, multiplicity, display name and
     * expected value class, in that order; e.g. PATIENT_ID is tag (0x0010, 0x0020) of VR LO
     * holding one String.
     */
    PATIENT_NAME(0x0010, 0x0010, ValueRepresentation.PN, 1, "Patient's Name", String.class),
    PATIENT_ID(0x0010, 0x0020, ValueRepresentation.LO, 1, "Patient Id", String.class),
    /**
     * The only entry with Date as its value type; the other DA entries below use String.
     */
    PATIENT_BIRTH_DATE(0x0010, 0x0030, ValueRepresentation.DA, 1, "Patient's Birth Date", Date.class),
    PATIENT_SEX(0x0010, 0x0040, ValueRepresentation.CS, 1, "Patient's Sex", String.class),
    PATIENT_AGE(0x0010, 0x1010, ValueRepresentation.AS, 1, "Patient's Age", String.class),
    PATIENT_ID_ISSUER(0x0010, 0x0021, ValueRepresentation.LO, 1, "Issuer of Patient ID", String.class),
    PATIENT_SIZE(0x0010, 0x1020, ValueRepresentation.DS, 1, "Patient's Size", String.class),
    PATIENT_WEIGHT(0x0010, 0x1030, ValueRepresentation.DS, 1, "Patient's Weight", String.class),
    STUDY_INSTANCE_UID(0x0020, 0x000D, ValueRepresentation.UI, 1, "Study Instance UID", String.class),
    STUDY_DATE(0x0008, 0x0020, ValueRepresentation.DA, 2, "Study Date", String.class),
    STUDY_TIME(0x0008, 0x0030, ValueRepresentation.TM, 2, "Study Time", String.class),
    REFERRING_PHYSICIANS_NAME(0x0008, 0x0090, ValueRepresentation.PN, 1, "Referring Physician's Name", String.class),
    STUDY_ID(0x0020, 0x0010, ValueRepresentation.SH, 1, "Study ID", String.class),
    ACCESSION_NUMBER(0x0008, 0x0050, ValueRepresentation.SH, 1, "Accession Number", String.class),
    /**
     * The only entry with a negative multiplicity.
     */
    MODALITIES(0x0008, 0x0061, ValueRepresentation.CS, -1, "Modalities", String.class),
    STUDY_DESCRIPTION(0x0008, 0x1030, ValueRepresentation.LO, 1, "Study Description", String.class),
    MODALITY(0x0008, 0x0060, ValueRepresentation.CS, 1, "Modality", String.class),
    SERIES_INSTANCE_UID(0x0020, 0x000E, ValueRepresentation.UI, 1, "Series Instance UID", String.class),
    SERIES_NUMBER(0x0020, 0x0011, ValueRepresentation.IS, 1, "Series Number", String.class),
    LATERALITY(0x0020, 0x0060, ValueRepresentation.CS, 1, "Laterality", String.class),
    SERIES_DATE(0x0008, 0x0021, ValueRepresentation.DA, 1, "Series Date", String.class),
    SERIES_TIME(0x0008, 0x0031, ValueRepresentation.TM, 1, "Series Time", String.class),
    SERIES_DESCRIPTION(0x0008, 0x103E, ValueRepresentation.LO, 1, "Series Description", String.class),
    BODY_PART(0x0018, 0x0015, ValueRepresentation.CS, 1, "Body Part Examined", String.class),
    MANUFACTURER(0x0008, 0x0070, ValueRepresentation.LO, 1, "Manufacturer", String.class),
    INSTITUTION_NAME(0x0008, 0x0080, ValueRepresentation.LO, 1, "Institution Name", String.class),
    MODEL(0x0008, 0x1090, ValueRepresentation.LO, 1, "Manufacturer's Model Name", String.class),
    CONVERSION_TYPE(0x0008, 0x0064, ValueRepresentation.CS, 1, "Conversion Type", String.class),
    INSTANCE_NUMBER(0x0020, 0x0013, ValueRepresentation.IS, 1, "Instance Number", String.class),
    PATIENT_ORIENTATION(0x0020, 0x0020, ValueRepresentation.CS, 2, "Patient Orientation", String.class),
    ACQUISITION_DATE(0x0008, 0x0022, ValueRepresentation.DA, 1, "Acquisition Date", String.class),
    CONTENT_DATE(0x0008, 0x0023, ValueRepresentation.DA, 1, "Content Date", String.class),
    ACQUISITION_TIME(0x0008, 0x0032, ValueRepresentation.TM, 1, "Acquisition Time", String.class),
    CONTENT_TIME(0x0008, 0x0033, ValueRepresentation.TM, 1, "Content Time", String.class),
    SOP_CLASS_UID(0x0008, 0x0016, ValueRepresentation.UI, 1, "SOP Class UID", String.class),
    SOP_INSTANCE_UID(0x0008, 0x0018, ValueRepresentation.UI, 1, "SOP Instance UID", String.class),
    SPECIFIC_CHARACTER_SET(0x0008, 0x0005, ValueRepresentation.CS, 1, "Specific Character Set", String.class),
    ;

    private DicomTag dicomTag;
    private ValueRepresentation vr;
    private int multiplicity;
    private String name;
    /**
     * Holds a Class object such as String.class or Date.class, typed as Object.
     */
    private Object valueType;


    /**
     * Stays null until the first getElementByTag call fills it; each call checks again before
     * building.
     */
    private static HashMap<DicomTag, DicomDictionary> tagElementMap;


    private DicomDictionary(int group, int element, ValueRepresentation vr, int multiplicity, String name, Object valueType) {
        this.dicomTag = new DicomTag(group, element);
        this.vr = vr;
        this.multiplicity = multiplicity;
        this.name = name;
        this.valueType = valueType;
    }

    /**
     * Equal group and element find the same constant even through a different DicomTag instance,
     * since lookup uses DicomTag's equals and hashCode; a tag absent from the table, such as
     * (0x0010, 0x0050), returns null.
     */
    public static DicomDictionary getElementByTag(DicomTag dicomTag) {
        initializeMapping();

        return tagElementMap.get(dicomTag);
    }

    public DicomTag getDicomTag() {
        return dicomTag;
    }

    public String getName() { return name; }

    public ValueRepresentation getVr() {
        return vr;
    }

    public Object getValueType() { return this.valueType; }

    public int getMultiplicity() {
        return multiplicity;
    }

    private static void initializeMapping() {
        if (tagElementMap == null) {
            // Sized to the constant count, 37 here.
            tagElementMap = new HashMap<DicomTag, DicomDictionary>(values().length);

            for(DicomDictionary e : values()) {
                // Every tag in the table is distinct, so no entry overwrites another; a duplicate
                // added later would hide the earlier constant from lookup.
                tagElementMap.put(e.getDicomTag(), e);
            }
        }
    }
}
