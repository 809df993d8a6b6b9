/*
 * Collects overlay attributes from data elements whose group lies in the even-numbered range
 * 0x6000 to 0x601E, keeping one OverlayData per group keyed by the group number. extractData is
 * called once per element: it rejects groups outside the range, finds or creates the OverlayData
 * for the group, converts the raw element to a typed value chosen by its element number, and
 * copies that value into the OverlayData. It returns the converted element, or null when the group
 * is out of range, the element number is not handled, the conversion fails, or the element is the
 * pixel DATA. getOverlays hands back the collected overlays in the order their groups were first
 * seen.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.data.CodeString;
import com.samsung.dicom.data.DataElement;
import com.samsung.dicom.data.IntegerString;
import com.samsung.dicom.data.LongString;
import com.samsung.dicom.data.OverlayData;
import com.samsung.dicom.data.SignedShort;
import com.samsung.dicom.data.UnsignedShort;
import com.samsung.dicom.data.ValueRepresentation;

import java.nio.ByteOrder;
import java.util.LinkedHashMap;

public class Overlay extends AbstractDicomModule
{
    /**
     * Element numbers, the low half of a tag, matched against source.getElement() within any
     * overlay group.
     */
    public static final int BITS_ALLOCATED = 0x0100;
    public static final int BIT_POSITION   = 0x0102;
    public static final int DATA           = 0x3000;
    public static final int DESCRIPTION    = 0x0022;
    /**
     * Inclusive group bounds; with the even-number test in extractData they admit 16 groups:
     * 0x6000, 0x6002, up to 0x601E.
     */
    public static final int GROUP_START    = 0x6000;
    public static final int GROUP_END      = 0x601E;
    public static final int IMAGE_FRAME_ORIGIN = 0x51;
    public static final int LABEL          = 0x1500;
    public static final int NUMBER_OF_COLUMNS = 0x11;
    public static final int NUMBER_OF_FRAMES  = 0x15;
    public static final int NUMBER_OF_ROWS    = 0x10;
    public static final int ORIGIN         = 0x50;
    public static final int SUBTYPE        = 0x45;
    public static final int TYPE           = 0x40;

    /**
     * Keyed by group number; LinkedHashMap keeps insertion order, so getOverlays lists overlays in
     * the order their first element arrived.
     */
    private LinkedHashMap<Integer, OverlayData> overlays
            = new LinkedHashMap<Integer, OverlayData>(17);

    /**
     * Builds a new array each call, but its elements are the same OverlayData objects held in the
     * map, so changes to them change this module's state.
     */
    public OverlayData[] getOverlays()
    {
        int index = 0;
        OverlayData[] result = new OverlayData[overlays.size()];
        for (OverlayData o : overlays.values())
            result[index++] = o;
        return result;
    }

    @Override
    public DataElement extractData(DataElement source, ByteOrder endianness)
    {
        DataElement result = null;

        // verify the group number is part of the Overlay group family
        int group = source.getGroup();
        // Example: group 0x6001 fails the even test and 0x6020 exceeds GROUP_END; both return null
        // before any OverlayData is created.
        if (group < GROUP_START || group > GROUP_END || group % 2 != 0)
            return null;

        // Index of the value kept from multi-valued elements; it stays 0, so only the first value
        // is stored.
        int pos = 0;
        // An entry is created for any in-range group, even when its element number is not one
        // handled below.
        OverlayData overlay = overlays.get(source.getGroup());
        if (overlay == null) {
            overlay = new OverlayData(source.getGroup());
            overlays.put(source.getGroup(), overlay);
        }

        // Element numbers not listed leave result null and the overlay's fields unchanged.
        switch (source.getElement())
        {
            case NUMBER_OF_ROWS:
                // When conversion returns null, or yields no values, nothing is set and null is
                // returned; the length check guards an empty value array.
                result = DataElement.convert(source, ValueRepresentation.US, endianness);
                if (result != null) {
                    int[] values = ((UnsignedShort) result).getValue();
                    if (values != null && values.length > pos)
                        overlay.setNumRows(values[pos]);
                }
                break;
            case NUMBER_OF_COLUMNS:
                result = DataElement.convert(source, ValueRepresentation.US, endianness);
                if (result != null) {
                    int[] values = ((UnsignedShort) result).getValue();
                    if (values != null && values.length > pos)
                        overlay.setNumColumns(values[pos]);
                }
                break;
            case TYPE:
                result = DataElement.convert(source, ValueRepresentation.CS, endianness);
                if (result != null) {
                    String[] values = ((CodeString) result).getValue();
                    if (values != null && values.length > pos)
                        overlay.setType(values[pos]);
                }
                break;
            // Unlike the other cases, origin keeps the whole signed-short array rather than only
            // its first value.
            case ORIGIN:
                result = DataElement.convert(source, ValueRepresentation.SS, endianness);
                if (result != null) {
                    overlay.setOrigin(((SignedShort) result).getValue());
                }
                break;
            case NUMBER_OF_FRAMES:
                // Number of frames arrives as an integer string and is converted to int values
                // before the first is taken.
                result = DataElement.convert(source, ValueRepresentation.IS, endianness);
                if (result != null) {
                    int[] values = ((IntegerString) result).getValue();
                    if (values != null && values.length > pos)
                        overlay.setNumFrames(values[pos]);
                }
                break;
            case DESCRIPTION:
                result = DataElement.convert(source, ValueRepresentation.LO, endianness);
                if (result != null) {
                    String[] values = ((LongString) result).getValue();
                    if (values != null && values.length > pos)
                        overlay.setDescription(values[pos]);
                }
                break;
            case SUBTYPE:
                result = DataElement.convert(source, ValueRepresentation.LO, endianness);
                if (result != null) {
                    String[] values = ((LongString) result).getValue();
                    if (values != null && values.length > pos)
                        overlay.setSubtype(values[pos]);
                }
                break;
            case IMAGE_FRAME_ORIGIN:
                result = DataElement.convert(source, ValueRepresentation.US, endianness);
                if (result != null) {
                    int[] values = ((UnsignedShort) result).getValue();
                    if (values != null && values.length > pos) {
                        overlay.setImageFrameOrigin(values[pos]);
                    }
                }
                break;
            case LABEL:
                result = DataElement.convert(source, ValueRepresentation.LO, endianness);
                if (result != null) {
                    String[] values = ((LongString) result).getValue();
                    if (values != null && values.length > pos) {
                        overlay.setLabel(values[pos]);
                    }
                }
                break;
            case BITS_ALLOCATED:
                result = DataElement.convert(source, ValueRepresentation.US, endianness);
                if (result != null) {
                    int[] values = ((UnsignedShort) result).getValue();
                    if (values != null && values.length > pos) {
                        overlay.setBitsAllocated(values[pos]);
                    }
                }
                break;
            case BIT_POSITION:
                result = DataElement.convert(source, ValueRepresentation.US, endianness);
                if (result != null) {
                    int[] values = ((UnsignedShort) result).getValue();
                    if (values != null && values.length > pos) {
                        overlay.setBitPosition(values[pos]);
                    }
                }
                break;
            // The raw value is stored without conversion, so it must be a byte[] or the cast
            // throws ClassCastException; result stays null, so the caller receives null for this
            // element.
            case DATA:
                overlay.setData((byte[])source.getValue());
                break;
        }
        overlays.put(source.getGroup(), overlay);
        return result;
    }
}
