/*
 * Lists photometric interpretations with the exact strings DICOM uses for them and maps such a
 * string back to its constant through a HashMap built on first lookup.
 */
package com.samsung.dicom;

import java.util.HashMap;

public enum PhotometricInterpretation {
    MONOCHROME2("MONOCHROME2"),
    MONOCHROME1("MONOCHROME1"),
    /**
     * The DICOM string has a space here, unlike the underscores of the constant names, so lookup
     * must use "PALETTE COLOR".
     */
    PALETTE_COLOR ("PALETTE COLOR"),
    RGB("RGB"),
    YBR_FULL("YBR_FULL"),
    YBR_FULL_422("YBR_FULL_422"),
    YBR_PARTIAL_422("YBR_PARTIAL_422"),
    YBR_RCT("YBR_RCT"),
    YBR_ICT("YBR_ICT");

    private String photometricInterpretation;

    private static HashMap<String, PhotometricInterpretation> map;

    PhotometricInterpretation(String photometricInterpretation) {
        this.photometricInterpretation = photometricInterpretation;
    }

    public String getDicomString() {
        return photometricInterpretation;
    }

    public static PhotometricInterpretation getPhotometricInterpretation(String photometricInterpretation) {
        // Matching is exact, so case or padding differences find no entry.
        initializeMap();

        // null when the string is not known
        return map.get(photometricInterpretation);
    }

    private static void initializeMap() {
        if (map == null) {
            map = new HashMap<String, PhotometricInterpretation>(values().length);

            for (PhotometricInterpretation type : values()) {
                map.put(type.getDicomString(), type);
            }
        }
    }
}
