/*
 * Decodes the image pixel attributes and the pixel data of a dataset into typed fields that
 * callers read back. Unlike the other modules, it leaves the inherited map empty. It overrides
 * extractData to switch on group and element numbers, converting each recognised element to its
 * value representation and copying its first value, or all its values, into a field. Palette
 * descriptors must be extracted before their matching palette data, and Number of Frames before
 * pixel data, because the later cases read what the earlier ones stored. Getters return the fields
 * as read, with fallbacks only for frame count and photometric interpretation.
 */
package com.samsung.dicom.module;

import com.samsung.dicom.PhotometricInterpretation;
import com.samsung.dicom.data.CodeString;
import com.samsung.dicom.data.DataElement;
import com.samsung.dicom.data.DataElementImplicit;
import com.samsung.dicom.data.DecimalString;
import com.samsung.dicom.data.IntegerString;
import com.samsung.dicom.data.OtherWordString;
import com.samsung.dicom.data.PixelData;
import com.samsung.dicom.data.SignedShort;
import com.samsung.dicom.data.UnsignedShort;
import com.samsung.dicom.data.ValueRepresentation;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePixel extends AbstractDicomModule {
    /**
     * Group of the image pixel attributes. The element constants that follow are element numbers
     * inside this group, except ELEMENT_PIXEL_DATA, which belongs with GROUP_PIXEL_DATA.
     */
    public static final int GROUP = 0x0028;
    public static final int ELEMENT_PIXEL_DATA = 0x0010;
    public static final int GROUP_PIXEL_DATA = 0x7FE0;
    /**
     * Shares the number 0x0010 with ELEMENT_PIXEL_DATA; extractData keeps them apart by checking
     * the group first.
     */
    public static final int NUMBER_OF_ROWS = 0x0010;
    public static final int NUMBER_OF_COLUMNS = 0x0011;
    public static final int NUMBER_OF_FRAMES = 0x0008;
    public static final int SAMPLES_PER_PIXEL = 0x0002;
    public static final int PHOTOMETRIC_INTERPRETATION = 0x0004;
    public static final int PLANAR_CONFIGURATION = 0x0006;
    public static final int BITS_ALLOCATED = 0x0100;
    public static final int BITS_STORED = 0x0101;
    public static final int HIGH_BIT = 0x0102;
    public static final int PIXEL_REPRESENTATION = 0x0103;
    public static final int SMALLEST_PIXEL_VALUE = 0x0106;
    public static final int LARGEST_PIXEL_VALUE = 0x0107;
    public static final int WINDOW_CENTER = 0x1050;
    public static final int WINDOW_WIDTH = 0x1051;
    public static final int RESCALE_INTERCEPT = 0x1052;
    public static final int RESCALE_SLOPE = 0x1053;
    public static final int PALETTE_LOOKUP_TABLE_DESCRIPTOR_RED = 0x1101;
    public static final int PALETTE_LOOKUP_TABLE_DESCRIPTOR_GREEN = 0x1102;
    public static final int PALETTE_LOOKUP_TABLE_DESCRIPTOR_BLUE = 0x1103;
    public static final int PALETTE_LOOKUP_TABLE_DATA_RED = 0x1201;
    public static final int PALETTE_LOOKUP_TABLE_DATA_GREEN = 0x1202;
    public static final int PALETTE_LOOKUP_TABLE_DATA_BLUE = 0x1203;
    public static final int PALETTE_LOOKUP_TABLE_DATA_SEGMENTED_RED = 0x1221;
    public static final int PALETTE_LOOKUP_TABLE_DATA_SEGMENTED_GREEN = 0x1222;
    public static final int PALETTE_LOOKUP_TABLE_DATA_SEGMENTED_BLUE = 0x1223;
    public static final int LOSSY_COMPRESSION = 0x2110;
    public static final int LOSSY_COMPRESSION_RATIO = 0x2112;
    public static final int LOSSY_COMPRESSION_METHOD = 0x2114;

    /**
     * Width, height and frame count start at -1 to mark that their element was not read;
     * getNumFrames and setPixelData both test for the negative frame count.
     */
    private int width = -1;
    private int height = -1;
    private int numFrames = -1;

    private PhotometricInterpretation photometricInterpretation = null;
    private int samplesPerPixel = 0;
    /**
     * True only when Planar Configuration is 1; any other value, or no element at all, leaves it
     * false.
     */
    private boolean separatedPlanarConfig = false;

    /**
     * These hold the first value of their element and stay 0 when the element is absent, so a
     * stored 0 cannot be told apart from a missing value.
     */
    private int bitsAllocated;
    private int bitsStored;
    private int highBit;
    private int pixelRepresentation;
    private int smallestPixelValue;
    private int largestPixelValue;
    /**
     * Window center and width keep every value of their Decimal String, since the element may list
     * more than one window; both stay null until read.
     */
    private double[] windowCenter;
    private double[] windowRange;

    /**
     * Indexes 0, 1 and 2 hold red, green and blue, matching the cases in extractData; a slot stays
     * null until its descriptor or data element is read.
     */
    private int[][] paletteTableDescriptors = new int[3][];
    private int[][] paletteTables = new int[3][];

    /**
     * Holds one byte array per frame; setPixelData decides how a single incoming buffer is split.
     */
    private List<byte[]> pixelData;

    /**
     * Returns the converted element, or null in these cases: pixel data, smallest and largest
     * values that arrived already typed, and any element not handled below. Nothing is put into
     * the inherited map, so unlike in the other modules the map plays no role here.
     */
    @Override
    public DataElement extractData(DataElement dataElement, ByteOrder byteOrder) {
        DataElement extracted = null;
        int group = dataElement.getGroup();
        int element = dataElement.getElement();
        // Pixel data lives in its own group, so its element is matched only after the group test.
        // The element is cast directly to PixelData and its frames are passed on without
        // conversion.
        if(group == GROUP_PIXEL_DATA) {
            switch(element) {
                case ELEMENT_PIXEL_DATA:
                    PixelData pixel = (PixelData)dataElement;
                    setPixelData(pixel.getFrames());
                    break;
            }
        } else if(group == GROUP) {
            switch (element) {
                // Number of Frames is an Integer String, unlike the other counts, which are
                // unsigned shorts; only its first value is kept.
                case NUMBER_OF_FRAMES:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.IS, byteOrder);
                    if (extracted != null) {
                        int[] numframes = ((IntegerString) extracted).getValue();
                        if (numframes != null && numframes.length > 0) {
                            numFrames = numframes[0];
                        }
                    }
                    break;
                // Rows give the image height, and Columns below give the width.
                case NUMBER_OF_ROWS:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] rows = ((UnsignedShort) extracted).getValue();
                        if (rows != null && rows.length > 0) {
                            height = rows[0];
                        }
                    }
                    break;
                case NUMBER_OF_COLUMNS:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] cols = ((UnsignedShort) extracted).getValue();
                        if (cols != null && cols.length > 0) {
                            width = cols[0];
                        }
                    }
                    break;
                // The code string is mapped to the PhotometricInterpretation enum. If the element
                // holds no value, the field stays null and the getter falls back to MONOCHROME2.
                case PHOTOMETRIC_INTERPRETATION:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.CS, byteOrder);
                    if (extracted != null) {
                        String[] interpretation = ((CodeString) extracted).getValue();
                        if (interpretation != null && interpretation.length > 0) {
                            photometricInterpretation = PhotometricInterpretation.getPhotometricInterpretation(interpretation[0]);
                        }
                    }
                    break;
                case SAMPLES_PER_PIXEL:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] samples = ((UnsignedShort) extracted).getValue();
                        if (samples != null && samples.length > 0) {
                            samplesPerPixel = samples[0];
                        }
                    }
                    break;
                // Example: a stored value of 1 sets separatedPlanarConfig to true, while 0 sets it
                // to false.
                case PLANAR_CONFIGURATION:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] planar = ((UnsignedShort) extracted).getValue();
                        if (planar != null && planar.length > 0) {
                            separatedPlanarConfig = planar[0] == 1;
                        }
                    }
                    break;
                case BITS_ALLOCATED:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] bits = ((UnsignedShort) extracted).getValue();
                        if (bits != null && bits.length > 0) {
                            bitsAllocated = bits[0];
                        }
                    }
                    break;
                case BITS_STORED:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] bits = ((UnsignedShort) extracted).getValue();
                        if (bits != null && bits.length > 0) {
                            bitsStored = bits[0];
                        }
                    }
                    break;
                case HIGH_BIT:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] bits = ((UnsignedShort) extracted).getValue();
                        if (bits != null && bits.length > 0) {
                            highBit = bits[0];
                        }
                    }
                    break;
                case PIXEL_REPRESENTATION:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        int[] repr = ((UnsignedShort) extracted).getValue();
                        if (repr != null && repr.length > 0) {
                            pixelRepresentation = repr[0];
                        }
                    }
                    break;

                // Smallest and largest pixel values can arrive already typed as UnsignedShort or
                // SignedShort, which are read as they are. They can also arrive as an implicit
                // element without a type, which is converted as US. In the first two branches
                // extracted stays null.
                case SMALLEST_PIXEL_VALUE:
                    if(dataElement instanceof UnsignedShort) {
                        int[] sm = ((UnsignedShort) dataElement).getValue();
                        if (sm != null && sm.length > 0) {
                            smallestPixelValue = sm[0];
                        }
                    }else if(dataElement instanceof SignedShort) {
                        // Widening the short keeps its sign, so a stored -1024 becomes the int
                        // -1024, while an unsigned 65535 from the first branch stays 65535.
                        short[] sm = ((SignedShort)dataElement).getValue();
                        if(sm != null && sm.length > 0) {
                            smallestPixelValue = sm[0];
                        }
                    } else if(dataElement instanceof DataElementImplicit) {
                        extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                        if (extracted != null) {
                            int[] sm = ((UnsignedShort) extracted).getValue();
                            if (sm != null && sm.length > 0) {
                                smallestPixelValue = sm[0];
                            }
                        }


                    }
                    break;
                case LARGEST_PIXEL_VALUE:
                    if(dataElement instanceof UnsignedShort) {
                        int[] la = ((UnsignedShort) dataElement).getValue();
                        if (la != null && la.length > 0) {
                            largestPixelValue = la[0];
                        }
                    }else if(dataElement instanceof SignedShort) {
                        short[] la = ((SignedShort)dataElement).getValue();
                        if(la != null && la.length > 0) {
                            largestPixelValue = la[0];
                        }
                    } else if(dataElement instanceof DataElementImplicit) {
                        extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                        if (extracted != null) {
                            int[] la = ((UnsignedShort) extracted).getValue();
                            if (la != null && la.length > 0) {
                                largestPixelValue = la[0];
                            }
                        }


                    }
                    break;
                case WINDOW_CENTER:
                    // Every value is kept; for example, a Decimal String holding two windows
                    // yields a two-entry array.
                    extracted = DataElement.convert(dataElement, ValueRepresentation.DS, byteOrder);
                    if (extracted != null) {
                        windowCenter = ((DecimalString) extracted).getValue();
                    }
                    break;
                case WINDOW_WIDTH:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.DS, byteOrder);
                    if (extracted != null) {
                        windowRange = ((DecimalString) extracted).getValue();
                    }
                    break;
                // Each descriptor is stored whole; its third value is the entry size in bits that
                // the matching palette data case reads.
                case PALETTE_LOOKUP_TABLE_DESCRIPTOR_RED:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        paletteTableDescriptors[0] = ((UnsignedShort)extracted).getValue();
                    }
                    break;
                case PALETTE_LOOKUP_TABLE_DESCRIPTOR_GREEN:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        paletteTableDescriptors[1] = ((UnsignedShort)extracted).getValue();
                    }
                    break;
                case PALETTE_LOOKUP_TABLE_DESCRIPTOR_BLUE:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.US, byteOrder);
                    if (extracted != null) {
                        paletteTableDescriptors[2] = ((UnsignedShort)extracted).getValue();
                    }
                    break;
                // The palette is decoded only if its descriptor was extracted earlier. If the data
                // element comes first, the table slot stays null even though the converted element
                // is returned.
                case PALETTE_LOOKUP_TABLE_DATA_RED:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.OW, byteOrder);
                    if (extracted != null) {
                        byte[] table = ((OtherWordString)extracted).getValue();
                        int[] descriptor = paletteTableDescriptors[0];
                        if (descriptor != null && descriptor.length > 2) {
                            // Example: a descriptor with 16 as its third value gives bitsPerEntry
                            // 16, so the table is read two bytes per entry.
                            int bitsPerEntry = descriptor[2];
                            paletteTables[0] = extractPalette(table, bitsPerEntry);
                        }
                    }
                    break;
                case PALETTE_LOOKUP_TABLE_DATA_GREEN:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.OW, byteOrder);
                    if (extracted != null) {
                        byte[] table = ((OtherWordString)extracted).getValue();
                        int[] descriptor = paletteTableDescriptors[1];
                        if (descriptor != null && descriptor.length > 2) {
                            int bitsPerEntry = descriptor[2];
                            paletteTables[1] = extractPalette(table, bitsPerEntry);
                        }
                    }
                    break;
                case PALETTE_LOOKUP_TABLE_DATA_BLUE:
                    extracted = DataElement.convert(dataElement, ValueRepresentation.OW, byteOrder);
                    if (extracted != null) {
                        byte[] table = ((OtherWordString)extracted).getValue();
                        int[] descriptor = paletteTableDescriptors[2];
                        if (descriptor != null && descriptor.length > 2) {
                            int bitsPerEntry = descriptor[2];
                            paletteTables[2] = extractPalette(table, bitsPerEntry);
                        }
                    }
                    break;
            }
        }

        return extracted;
    }

    // Packs consecutive little-endian bytes into entries of valLen bits each
    private int[] extractPalette(byte[] paletteValues, int valLen) {
        // Returns null for missing data and for entry sizes below 8 bits, since byteLen would then
        // be 0 and the division below would throw.
        int[] paletteTable = null;
        int byteLen = valLen / 8;
        if (paletteValues == null || byteLen <= 0) {
            return paletteTable;
        }
        // Trailing bytes that do not fill a whole entry are dropped; 5 bytes at 2 bytes per entry
        // give 2 entries.
        int arrayLen = paletteValues.length / byteLen;
        paletteTable = new int[arrayLen];

        int byteVal;
        for(int i = 0; i < arrayLen; i++ ) {
            for(int j = 0; j < byteLen; j++) {
                // Byte j of an entry is shifted left by j*8 bits, so the first byte is the lowest.
                // Example with byteLen 2: bytes 0x34, 0x12 give 0x34 | 0x1200 = 0x1234, and bytes
                // 0xFF, 0x00 give 0x00FF. Masking with 0x00FF stops a negative byte from spreading
                // sign bits into the higher bytes.
                byteVal = (paletteValues[i * byteLen + j] & 0x00FF) << j*8;
                paletteTable[i] |= byteVal;
            }

        }
        return paletteTable;
    }

    /**
     * Width comes from Columns and height from Rows; each returns -1 when its element was never
     * read.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getNumFrames() {
        // A negative count means Number of Frames was never read. The count then falls back to the
        // number of pixel data frames, which is stored; without pixel data 0 is returned and
        // nothing is stored, so pixel data stored later is counted.
        if(numFrames < 0) {
            List<byte[]> pixelData = getPixelData();
            if (pixelData == null) {
                return 0;
            } else {
                numFrames = pixelData.size();
            }
        }
        return numFrames;
    }

    /**
     * These getters return the stored values as read, or 0 when their element was not extracted.
     */
    public int getBitsAllocated() {
        return bitsAllocated;
    }

    public int getBitsStored() {
        return bitsStored;
    }

    public int getHighBit() {
        return highBit;
    }

    public int getPixelRepresentation() {
        return pixelRepresentation;
    }

    public int getSmallestPixelValue() {
        return smallestPixelValue;
    }

    public int getLargestPixelValue() {
        return largestPixelValue;
    }

    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public boolean isSeparatedPlanarConfig() {
        return separatedPlanarConfig;
    }

    /**
     * A missing interpretation defaults to MONOCHROME2 and is stored; a Photometric Interpretation
     * element extracted afterwards still replaces it.
     */
    public PhotometricInterpretation getPhotometricInterpretation() {
        if(photometricInterpretation == null) {
            photometricInterpretation = PhotometricInterpretation.MONOCHROME2;
        }
        return photometricInterpretation;
    }

    /**
     * Returns the stored array itself rather than a copy, or null when Window Center was not read.
     */
    public double[] getWindowCenter() {
        return windowCenter;
    }

    public double[] getWindowRange() {
        return windowRange;
    }

    /**
     * Both palette getters return the internal three-slot arrays, indexed red, green, blue, with
     * null slots for colours never read.
     */
    public int[][] getPaletteTableDescriptors() {
        return paletteTableDescriptors;
    }

    public int[][] getPaletteTables() {
        return paletteTables;
    }

    /**
     * Uses the frame count read from Number of Frames, if any; without it the frames are kept as
     * given and getNumFrames counts them.
     */
    public void setPixelData(List<byte[]> frames) {
        int numFrames = this.numFrames;
        // The single buffer is split only when more than one frame was declared, exactly one
        // buffer arrived, and it holds at least one byte per frame. Otherwise the list is kept as
        // given, which also covers an unread count of -1.
        if(numFrames > 1 && frames != null && frames.size() == 1
                && frames.get(0) != null && numFrames <= frames.get(0).length) {
            List<byte[]> frameList = new ArrayList(numFrames);
            byte[] frame = frames.get(0);
            // Each frame gets an equal share and any remainder is dropped: 3 frames over 3001
            // bytes give frames of 1000 bytes, and the last byte is not copied.
            int len = frame.length/numFrames;
            for(int i=0; i<numFrames; i++) {
                // Copies are taken so that each frame is an independent array rather than a view
                // of the shared buffer.
                frameList.add((byte[])Arrays.copyOfRange(frame, i*len, (i+1)*len));
            }

            this.pixelData = frameList;
        } else {
            pixelData = frames;
        }
    }
    /**
     * Returns null until pixel data has been set.
     */
    public List<byte[]> getPixelData() {
        return pixelData;
    }
}
