/*
 * Maps each DICOM transfer syntax UID to an enum constant and back. Each constant keeps its UID
 * string; getTransferSyntax builds a UID-to-constant HashMap from values() on its first call and
 * answers every later lookup from that map, trimming the argument first.
 */
package com.samsung.dicom;

import java.util.HashMap;

/**
 * The transfer syntaxes of DICOM PS3.6, each with its UID.
 */
public enum TransferSyntax {
    IMPLICIT_LITTLE_ENDIAN("1.2.840.10008.1.2"),
    EXPLICIT_LITTLE_ENDIAN("1.2.840.10008.1.2.1"),
    EXPLICIT_BIG_ENDIAN_DEFLATED("1.2.840.10008.1.2.1.99"),
    EXPLICIT_BIG_ENDIAN("1.2.840.10008.1.2.2"),
    JPEG_BASELINE_LOSSY_1("1.2.840.10008.1.2.4.50"),
    JPEG_BASELINE_LOSSY_2_4("1.2.840.10008.1.2.4.51"),
    JPEG_EXTENDED_3_5("1.2.840.10008.1.2.4.52"),
    JPEG_SPECTRAL_SELECTION_6_8("1.2.840.10008.1.2.4.53"),
    JPEG_SPECTRAL_SELECTION_7_9("1.2.840.10008.1.2.4.54"),
    JPEG_FULL_PROGRESSION_10_12("1.2.840.10008.1.2.4.55"),
    JPEG_FULL_PROGRESSION_11_13("1.2.840.10008.1.2.4.56"),
    JPEG_LOSSLESS_14("1.2.840.10008.1.2.4.57"),
    JPEG_LOSSLESS_15("1.2.840.10008.1.2.4.58"),
    JPEG_EXTENDED_HIERARCHICAL_16_18("1.2.840.10008.1.2.4.59"),
    JPEG_EXTENDED_HIERARCHICAL_17_19("1.2.840.10008.1.2.4.60"),
    JPEG_SPECTRAL_SELECTION_HIERARCHICAL_20_22("1.2.840.10008.1.2.4.61"),
    JPEG_SPECTRAL_SELECTION_HIERARCHICAL_21_23("1.2.840.10008.1.2.4.62"),
    JPEG_FULL_PROGRESSION_HIERARCHICAL_24_26("1.2.840.10008.1.2.4.63"),
    JPEG_FULL_PROGRESSION_HIERARCHICAL_25_27("1.2.840.10008.1.2.4.64"),
    JPEG_LOSSLESS_HIERARCHICAL_28("1.2.840.10008.1.2.4.65"),
    JPEG_LOSSLESS_HIERARCHICAL_29("1.2.840.10008.1.2.4.66"),
    JPEG_LOSSLESS_HIERARCHICAL_FIRST_ORDER_PREDICTION("1.2.840.10008.1.2.4.70"),
    JPEG_LS_LOSSLESS("1.2.840.10008.1.2.4.80"),
    JPEG_LS_LOSSY("1.2.840.10008.1.2.4.81"),
    JPEG_2000_LOSSLESS("1.2.840.10008.1.2.4.90"),
    JPEG_2000_LOSSY("1.2.840.10008.1.2.4.91"),
    RLE_LOSSLESS("1.2.840.10008.1.2.5");

    /**
     * UID string of this syntax, and its key in the lookup map.
     */
    private String uid;

    private static HashMap<String, TransferSyntax> map;

    TransferSyntax(String uid) {
        this.uid = uid;
    }

    /**
     * Padding around the UID is trimmed first; null when the UID is not known.
     */
    public static TransferSyntax getTransferSyntax(String uid) {
        if (map == null) {
            // Sized to the number of constants; all of them are put and their UIDs are distinct,
            // so no entry overwrites another.
            map = new HashMap<String, TransferSyntax>(values().length);

            for (TransferSyntax syntax : values()) {
                map.put(syntax.uid, syntax);
            }
        }
        // A null UID gives null without touching the map. String.trim drops leading and trailing
        // characters up to the space, so "1.2.840.10008.1.2.2 " finds EXPLICIT_BIG_ENDIAN; an
        // unmatched UID gives null from HashMap.get.
        return uid == null ? null : map.get(uid.trim());
    }
}
