/*
 * Parses a DICOM stream into module objects and a list of data elements. createFrom reads the
 * file-meta elements little-endian to pick the transfer syntax, then the private constructor reads
 * the dataset in that syntax's byte order. Each element goes through extractData, which passes it
 * to every module and records the first module result or the raw element. Reading ends at pixel
 * data, at a null element or at a read error; the getters then expose the modules, the element
 * list and facts derived from the transfer syntax and photometric interpretation.
 */
package com.samsung.dicom;

import com.samsung.dicom.data.DataElement;
import com.samsung.dicom.data.DataElementImplicit;
import com.samsung.dicom.data.OverlayData;
import com.samsung.dicom.data.UniqueIdentifier;
import com.samsung.dicom.data.Util;
import com.samsung.dicom.data.ValueRepresentation;
import com.samsung.dicom.module.AbstractDicomModule;
import com.samsung.dicom.module.GeneralEquipment;
import com.samsung.dicom.module.GeneralImage;
import com.samsung.dicom.module.GeneralSeries;
import com.samsung.dicom.module.GeneralStudy;
import com.samsung.dicom.module.ImagePixel;
import com.samsung.dicom.module.Overlay;
import com.samsung.dicom.module.Patient;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DicomImage {
    protected static final int GROUP_FILE = 0x0002;
    protected static final int ELEMENT_TRANSFER_SYNTAX = 0x0010;
    /**
     * Keys into modules; the getters below use them to fetch and cast each module.
     */
    protected static final int MODULE_PATIENT = 0;
    protected static final int MODULE_GENERAL_STUDY = 1;
    protected static final int MODULE_GENERAL_SERIES = 2;
    protected static final int MODULE_GENERAL_IMAGE = 3;
    protected static final int MODULE_IMAGE_PIXEL = 4;
    protected static final int MODULE_OVERLAY = 5;
    protected static final int MODULE_GENERAL_EQUIPMENT = 6;
    protected HashMap<Integer, AbstractDicomModule> modules;
    protected InputStream inputStream;
    protected ArrayList<DataElement> dataElements = new ArrayList<DataElement>();
    protected ByteOrder byteOrder;
    protected TransferSyntax transferSyntax;
    /**
     * Reads the dataset from the current stream position, which createFrom leaves at the first
     * element past the file-meta group.
     */
    private DicomImage(BufferedInputStream in, TransferSyntax transferSyntax, boolean isLazy) {
        inputStream = in;
        this.transferSyntax = transferSyntax;
        initModules();
        byteOrder = ByteOrder.LITTLE_ENDIAN;
        // Only the two explicit big-endian syntaxes switch to big-endian; every other syntax, JPEG
        // ones included, reads little-endian.
        if (transferSyntax.equals(TransferSyntax.EXPLICIT_BIG_ENDIAN) ||
                transferSyntax.equals(TransferSyntax.EXPLICIT_BIG_ENDIAN_DEFLATED)) {
            byteOrder = ByteOrder.BIG_ENDIAN;
        }
        try {
            DataElement de;
            do {
                byte[] group = new byte[2];
                byte[] element = new byte[2];

                // When isLazy is false the next tag is peeked so the loop can stop before pixel
                // data; when true, no peek happens and the loop ends only through the condition
                // below.
                if(isLazy == false) {
                    // mark(4) with the reset below returns the stream to the start of the tag, so
                    // readFrom still sees the whole element.
                    in.mark(4);
                    DataInputStream tag = new DataInputStream(in);
                    tag.readFully(group);
                    tag.readFully(element);

                    int g = Util.getUnsignedShort(group, byteOrder);
                    int e = Util.getUnsignedShort(element, byteOrder);
                    in.reset();

                    // stop in front of the pixel data element without reading it
                    if(g == ImagePixel.GROUP_PIXEL_DATA && e == ImagePixel.ELEMENT_PIXEL_DATA) {
                        break;
                    }
                }

                // A null result ends the loop and is ignored by extractData.
                de = DataElement.readFrom(in, byteOrder);
                extractData(de);
            } while(de != null && !de.getValueRepresentation().equals(ValueRepresentation.PIXEL_DATA));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void initModules() {
        // Capacity 10 holds the seven modules without resizing.
        modules = new HashMap<Integer, AbstractDicomModule>(10);
        modules.put(MODULE_PATIENT, new Patient());
        modules.put(MODULE_GENERAL_STUDY, new GeneralStudy());
        modules.put(MODULE_GENERAL_SERIES, new GeneralSeries());
        modules.put(MODULE_GENERAL_IMAGE, new GeneralImage());
        modules.put(MODULE_IMAGE_PIXEL, new ImagePixel());
        modules.put(MODULE_OVERLAY, new Overlay());
        modules.put(MODULE_GENERAL_EQUIPMENT, new GeneralEquipment());
    }
    /**
     * Returns null if reading throws. File meta elements are always read little-endian; without a
     * transfer syntax element the syntax stays implicit little-endian. Input is closed after
     * parsing, and also when parsing fails.
     */
    public static DicomImage createFrom(InputStream input, boolean isLazy) {
        DicomImage instance = null;
        try (input) {
            TransferSyntax transferSyntax = TransferSyntax.IMPLICIT_LITTLE_ENDIAN;
            BufferedInputStream buffer = new BufferedInputStream(input);
            int group;
            do {
                // Peeks the two-byte group little-endian and rewinds, so the element itself is
                // read whole by readFrom or left for the constructor.
                buffer.mark(2);
                byte[] data = new byte[2];
                new DataInputStream(buffer).readFully(data);
                group = Util.getUnsignedShort(data, ByteOrder.LITTLE_ENDIAN);
                buffer.reset();

                // Groups 0x0000 through 0x0002 count as file meta; the first larger group ends the
                // loop with the stream still positioned at that element.
                if (group <= GROUP_FILE) {
                    DataElement de = DataElement.readFrom(buffer, ByteOrder.LITTLE_ENDIAN);
                    int element = de.getElement();
                    if (element == ELEMENT_TRANSFER_SYNTAX) {
                        // determine transfer syntax
                        boolean isImplicit = de.getValueRepresentation().equals(ValueRepresentation.IMPLICIT);
                        // Takes the first value of the transfer syntax element, read as strings
                        // when the element came back implicit and as a UniqueIdentifier otherwise.
                        String value = isImplicit ? ((DataElementImplicit)de).getValueAsStringArray()[0] : ((UniqueIdentifier)de).getValue()[0];
                        transferSyntax = TransferSyntax.getTransferSyntax(value);
                    }
                }
            } while (group <= GROUP_FILE);
            instance = new DicomImage(buffer, transferSyntax, isLazy);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return instance;
    }
    /**
     * Skips 128 bytes and compares the next four bytes with "DICM"; the stream is left past them
     * whatever the result, and an IOException yields false.
     */
    public static boolean hasDicomHeader(InputStream input) {
        boolean isDICM = false;
        try {
            // Skip preamble.
            input.skip(128);
            byte[] dicomHeader = new byte[4];
            input.read(dicomHeader);
            isDICM = "DICM".equals(new String(dicomHeader));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isDICM;
    }
    /**
     * Every module gets every element, but only the first non-null result replaces the element in
     * dataElements; if none returns one, the raw element is kept. A null element adds nothing.
     */
    private void extractData(DataElement dataElement) {
        if (dataElement == null) {
            return;
        }
        // result of the first module that can read the data element
        DataElement de = null;
        // Iteration follows HashMap order, not insertion order, so which module counts as first
        // rests on that order.
        for (AbstractDicomModule module : modules.values()) {
            if (de == null) {
                de = module.extractData(dataElement, byteOrder);
            }
            else {
                module.extractData(dataElement, byteOrder);
            }
        }
        if (de == null) {
            dataElements.add(dataElement);
        }
        else {
            dataElements.add(de);
        }
    }



    public ByteOrder getByteOrder() { return byteOrder; }

    // DATA ELEMENTS
    public List<DataElement> getDataElements() {
        return dataElements;
    }
    public TransferSyntax getTransferSyntax() {
        return transferSyntax;
    }

    //Modules DICOM
    public Patient getPatient() { return (Patient) modules.get(MODULE_PATIENT); }
    public GeneralStudy getGeneralStudy() {
        return (GeneralStudy) modules.get(MODULE_GENERAL_STUDY);
    }
    public GeneralSeries getGeneralSeries() {
        return (GeneralSeries) modules.get(MODULE_GENERAL_SERIES);
    }
    public GeneralImage getGeneralImage() {
        return (GeneralImage) modules.get(MODULE_GENERAL_IMAGE);
    }
    public GeneralEquipment getGeneralEquipment() {
        return (GeneralEquipment) modules.get(MODULE_GENERAL_EQUIPMENT);
    }

    /**
     * True only for MONOCHROME1 and MONOCHROME2; palette, RGB and YBR interpretations give false.
     */
    public boolean isGrayscale() {
        return this.getImagePixel().getPhotometricInterpretation().equals(PhotometricInterpretation.MONOCHROME1) ||
                this.getImagePixel().getPhotometricInterpretation().equals(PhotometricInterpretation.MONOCHROME2);
    }

    public boolean isJpeg() {
        // Any transfer syntax not listed, such as IMPLICIT_LITTLE_ENDIAN or EXPLICIT_BIG_ENDIAN,
        // gives false.
        switch (transferSyntax) {
            case JPEG_BASELINE_LOSSY_1:
            case JPEG_BASELINE_LOSSY_2_4:
            case JPEG_EXTENDED_3_5:
            case JPEG_EXTENDED_HIERARCHICAL_16_18:
            case JPEG_EXTENDED_HIERARCHICAL_17_19:
            case JPEG_FULL_PROGRESSION_10_12:
            case JPEG_FULL_PROGRESSION_11_13:
            case JPEG_FULL_PROGRESSION_HIERARCHICAL_24_26:
            case JPEG_FULL_PROGRESSION_HIERARCHICAL_25_27:
            case JPEG_LOSSLESS_14:
            case JPEG_LOSSLESS_15:
            case JPEG_LOSSLESS_HIERARCHICAL_28:
            case JPEG_LOSSLESS_HIERARCHICAL_29:
            case JPEG_LOSSLESS_HIERARCHICAL_FIRST_ORDER_PREDICTION:
            case JPEG_LS_LOSSLESS:
            case JPEG_LS_LOSSY:
            case JPEG_SPECTRAL_SELECTION_6_8:
            case JPEG_SPECTRAL_SELECTION_7_9:
            case JPEG_SPECTRAL_SELECTION_HIERARCHICAL_20_22:
            case JPEG_SPECTRAL_SELECTION_HIERARCHICAL_21_23:
                return true;
            default:
                return false;
        }
    }

    // PIXEL AND OVERLAY DATA
    public ImagePixel getImagePixel() {
        return (ImagePixel) modules.get(MODULE_IMAGE_PIXEL);
    }

    public OverlayData [] getOverlays() {
        return ((Overlay) modules.get(MODULE_OVERLAY)).getOverlays();
    }


}
