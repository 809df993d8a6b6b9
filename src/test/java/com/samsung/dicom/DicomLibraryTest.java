/*
 * Tests the DICOM library on the sample files under src/main/assets/samples and on a stream built
 * in memory, checking parsed fields, decoded frames and rendered bitmaps. Most tests open a file
 * with DicomImage.createFrom and pass it to DicomRenderer.getRenderer or DicomDecoder.getDecoder.
 * The helpers grey and rgb read one pixel of a rendered DicomBitmap by x and y. twoPixelMr
 * composes a minimal explicit little-endian element stream, used to check stored bits and swapping
 * the image of a renderer.
 */
package com.samsung.dicom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.dicom.data.DataElement;
import com.samsung.dicom.data.DicomDate;
import com.samsung.dicom.data.SequenceOfItems;
import com.samsung.dicom.data.Util;
import com.samsung.dicom.data.ValueRepresentation;
import com.samsung.dicom.decoder.DicomDecoder;
import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.dicom.display.Palette;
import com.samsung.dicom.module.ImagePixel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Opens the bundled samples as the app does: DicomImage.createFrom, then DicomRenderer.getRenderer.
 */
public class DicomLibraryTest {

    /**
     * The path is relative to the working directory, so the tests must run from the module root. A
     * sample that fails to parse fails the test with its file name as the message.
     */
    static DicomImage open(String name) throws IOException {
        DicomImage image = DicomImage.createFrom(new FileInputStream("src/main/assets/samples/" + name), true);
        assertNotNull(name, image);
        return image;
    }

    static int grey(DicomBitmap bitmap, int x, int y) {
        // The low byte of an ARGB pixel is its blue channel, which equals the level of a grey
        // pixel.
        return bitmap.getPixels()[y * bitmap.getWidth() + x] & 0xFF;
    }

    static int rgb(DicomBitmap bitmap, int x, int y) {
        // Drops the alpha byte, leaving 0xRRGGBB.
        return bitmap.getPixels()[y * bitmap.getWidth() + x] & 0xFFFFFF;
    }

    @Test
    public void explicitCtReadsFieldsAndStoredWindowAndRenders() throws IOException {
        DicomImage image = open("ct_1.dcm");
        // the name follows an empty sequence of defined length
        assertEquals("John Doe", image.getPatient().getPatientName().getFullName());
        assertEquals("P001", image.getPatient().getPatientId());
        assertEquals("045Y", image.getPatient().getPatientAge());
        assertEquals("CT", image.getGeneralSeries().getModality());
        assertEquals("1.2.826.0.1.3680043.9.7777.101", image.getGeneralSeries().getUid());
        assertEquals("20240102", new SimpleDateFormat("yyyyMMdd").format(image.getGeneralSeries().getSeriesDate()));
        assertEquals("Dr. Gregory House", image.getGeneralStudy().getReferringPhysician());
        // Two window centers are stored; the renderer takes the first, 40, as checked below.
        assertArrayEquals(new double[] {40, -600}, image.getImagePixel().getWindowCenter(), 0);
        assertEquals(1, image.getImagePixel().getNumFrames());

        DicomRenderer renderer = DicomRenderer.getRenderer(image, null);
        assertEquals(40, renderer.getWindowCenter(), 0);
        assertEquals(401, renderer.getWindowRange(), 0);
        DicomBitmap bitmap = renderer.renderCurrentFrame();
        assertEquals(0, grey(bitmap, 0, 0));              // -1000, below the window
        assertEquals(127, grey(bitmap, 32, 32), 1);       // 40, the window center
        assertEquals(255, grey(bitmap, 50, 32));          // 400, above it
    }

    @Test
    public void implicitCtOfTheSameSeriesReadsAlike() throws IOException {
        DicomImage image = open("ct_2.dcm");
        // This file is read without an explicit VR, yet it gives the same patient, series and
        // geometry as ct_1.
        assertEquals(TransferSyntax.IMPLICIT_LITTLE_ENDIAN, image.getTransferSyntax());
        assertEquals("John Doe", image.getPatient().getPatientName().getFullName());
        assertEquals("1.2.826.0.1.3680043.9.7777.101", image.getGeneralSeries().getUid());
        assertEquals(64, image.getImagePixel().getWidth());
        assertEquals(1, image.getImagePixel().getNumFrames());
        DicomBitmap bitmap = DicomRenderer.getRenderer(image, null).renderCurrentFrame();
        assertEquals(0, grey(bitmap, 0, 0));
        // The expected value puts the window's lower edge at 40 - 401 / 2 = -160.5, so 100 maps to
        // 260.5 * 255 / 401, about 165.
        assertEquals((100 + 160.5) * 255 / 401, grey(bitmap, 30, 32), 1);    // 100 = 30 * 20 - 600 + 100
    }

    @Test
    public void multiFrameSteppingHistogramAndOverlay() throws IOException {
        DicomImage image = open("xa_multiframe.dcm");
        assertEquals(4, image.getImagePixel().getNumFrames());
        DicomRenderer renderer = DicomRenderer.getRenderer(image, null);
        assertEquals(127, renderer.getWindowCenter(), 0);
        assertEquals(256, renderer.getWindowRange(), 0);

        int[] histogram = renderer.getHistogram();
        assertEquals(256, histogram.length);
        assertEquals(64, histogram[8]);      // x * 4 for every row
        // The values step by 4, so level 9 never occurs.
        assertEquals(0, histogram[9]);

        // With center 127 and range 256, the expected level is (v + 1) * 255 / 256 in integer
        // arithmetic, so 8 gives 9 * 255 / 256 = 8.
        assertEquals((8 + 1) * 255 / 256, grey(renderer.renderCurrentFrame(), 2, 5));
        renderer.setCurrentFrame(2);
        // Frame 2 holds the same pixel plus 120, so 129 * 255 / 256 = 128.
        assertEquals((8 + 120 + 1) * 255 / 256, grey(renderer.renderCurrentFrame(), 2, 5));

        assertEquals(1, image.getOverlays().length);
        renderer.showOverlay(0);
        DicomBitmap bitmap = renderer.renderCurrentFrame();
        // A set overlay bit is drawn as opaque white over the image; its neighbour (6, 5) is not.
        assertEquals(0xFFFFFFFF, bitmap.getPixels()[5 * 64 + 5]);
        assertNotEquals(0xFFFFFFFF, bitmap.getPixels()[5 * 64 + 6]);
    }

    @Test
    public void palettesRecolourTheGreyLevels() throws IOException {
        DicomRenderer renderer = DicomRenderer.getRenderer(open("xa_multiframe.dcm"), null);
        assertEquals(Palette.GRAYSCALE, Palette.values()[0]);
        for (Palette palette : Palette.values()) {
            assertEquals(256, palette.getColor().length);
            // Every palette colour must be opaque, checked here at level 200.
            assertEquals(0xFF000000, palette.getColor()[200] & 0xFF000000);
        }
        int grey = renderer.renderCurrentFrame().getPixels()[40];
        renderer.setPalette(Palette.INVERTED);
        // The inverted palette is looked up with the grey level rendered at the same pixel before
        // the switch.
        assertEquals(Palette.INVERTED.getColor()[grey & 0xFF], renderer.renderCurrentFrame().getPixels()[40]);
    }

    @Test
    public void rgbAndRleRgbShowTheirQuadrants() throws IOException {
        for (String name : new String[] {"ot_rgb.dcm", "ot_rle_rgb.dcm"}) {
            DicomImage image = open(name);
            assertTrue(!image.isGrayscale());
            DicomBitmap bitmap = DicomRenderer.getRenderer(image, null).renderCurrentFrame();
            // The points (10, 10), (50, 10), (10, 50) and (50, 50) fall in different quadrants,
            // expected red, green, blue and white for the uncompressed and the RLE file alike.
            assertEquals(name, 0xFF0000, rgb(bitmap, 10, 10));
            assertEquals(name, 0x00FF00, rgb(bitmap, 50, 10));
            assertEquals(name, 0x0000FF, rgb(bitmap, 10, 50));
            assertEquals(name, 0xFFFFFF, rgb(bitmap, 50, 50));
        }
    }

    @Test
    public void paletteColourLooksUpEachChannel() throws IOException {
        DicomImage image = open("us_palette.dcm");
        assertEquals(PhotometricInterpretation.PALETTE_COLOR, image.getImagePixel().getPhotometricInterpretation());
        DicomRenderer renderer = DicomRenderer.getRenderer(image, null);
        DicomBitmap bitmap = renderer.renderCurrentFrame();
        // index (y * 64 + x) / 16: 16 at (0, 4), 200 at (0, 50)
        assertEquals(16 << 16 | (255 - 16) << 8 | 0x80, rgb(bitmap, 0, 4));
        // Index 200 gives red 200, green 255 - 200 = 55 and blue 0x80.
        assertEquals(200 << 16 | 55 << 8 | 0x80, rgb(bitmap, 0, 50));
        int[] histogram = renderer.getHistogram();
        // Index 200 covers y * 64 + x from 3200 to 3215, which is 16 pixels. The histogram holds
        // 256 bins per channel with red first, so green 55 is bin 256 + 55.
        assertEquals(16, histogram[200]);            // red channel
        assertEquals(16, histogram[256 + 55]);       // green channel
    }

    @Test
    public void rleDecodesEveryBytePlane() throws IOException {
        DicomImage image = open("mr_rle.dcm");
        assertEquals(TransferSyntax.RLE_LOSSLESS, image.getTransferSyntax());
        byte[] frame = DicomDecoder.getDecoder(image, null).getFrame(0);
        // Two bytes for each of the 64 x 64 pixels.
        assertEquals(64 * 64 * 2, frame.length);
        for (int i : new int[] {0, 1, 64 + 3, 64 * 40 + 63}) {
            int x = i % 64, y = i / 64;
            // Each sample is a little-endian 16-bit value equal to (x * 64 + y) masked to 12 bits;
            // for i = 64 + 3, x = 3 and y = 1, giving 193.
            assertEquals((x * 64 + y) & 0xFFF, (frame[i * 2] & 0xFF) | (frame[i * 2 + 1] & 0xFF) << 8);
        }
    }

    @Test
    public void losslessJpegMonochrome1RendersLowValuesBright() throws IOException {
        DicomImage image = open("cr_jpeg_lossless.dcm");
        assertTrue(image.isJpeg());
        byte[] frame = DicomDecoder.getDecoder(image, null).getFrame(0);
        // Pixel (0, 10) holds 1000 + 640 / 4 = 1160, read as a little-endian 16-bit sample.
        assertEquals(1000 + 10 * 64 / 4, (frame[(10 * 64) * 2] & 0xFF) | (frame[(10 * 64) * 2 + 1] & 0xFF) << 8);

        DicomBitmap bitmap = DicomRenderer.getRenderer(image, null).renderCurrentFrame();
        // Values rise with y, yet row 30 must render brighter than row 60 and row 0 at the full
        // 255, so lower values are shown brighter.
        assertEquals(255, grey(bitmap, 3, 0));
        assertTrue(grey(bitmap, 3, 30) > grey(bitmap, 3, 60));
    }

    @Test
    public void jpeg2000RgbKeepsAllComponents() throws IOException {
        DicomImage image = open("xc_jpeg2000.dcm");
        assertEquals(TransferSyntax.JPEG_2000_LOSSLESS, image.getTransferSyntax());
        DicomBitmap bitmap = DicomRenderer.getRenderer(image, null).renderCurrentFrame();
        // All three colour components must survive decoding for these quadrants to come out red,
        // green and white.
        assertEquals(0xFF0000, rgb(bitmap, 10, 10));
        assertEquals(0x00FF00, rgb(bitmap, 50, 10));
        assertEquals(0xFFFFFF, rgb(bitmap, 50, 50));
    }

    /** Two pixels in a row, 100 and 4000, 12 bits stored with the high bit at 15. */
    static DicomImage twoPixelMr() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteOrder le = ByteOrder.LITTLE_ENDIAN;
        data.write(Util.composeExplicitDataElement(0x0008, 0x0060, ValueRepresentation.CS, "MR".getBytes(), le));
        // The value is padded with a space to an even length, as DICOM values must be.
        data.write(Util.composeExplicitDataElement(0x0028, 0x0004, ValueRepresentation.CS, "MONOCHROME2 ".getBytes(), le));
        // Rows 1, columns 2, bits allocated 16, bits stored 12 and high bit 15, each written as a
        // US element of group 0028.
        int[][] shorts = {{0x0010, 1}, {0x0011, 2}, {0x0100, 16}, {0x0101, 12}, {0x0102, 15}};
        for (int[] element : shorts) {
            data.write(Util.composeExplicitDataElement(0x0028, element[0], ValueRepresentation.US,
                    Util.unsignedShortToByteArray(element[1], le), le));
        }
        // Each 12-bit sample is shifted up 4 bits into bits 4 to 15 and stored little-endian: 100
        // becomes 0x0640 (bytes 0x40, 0x06) and 4000 becomes 0xFA00 (bytes 0x00, 0xFA).
        byte[] pixels = {(byte) (100 << 4), (byte) (100 >> 4), (byte) (4000 << 4), (byte) (4000 >> 4)};
        data.write(Util.composeExplicitDataElement(0x7FE0, 0x0010, ValueRepresentation.OW, pixels, le));

        return DicomImage.createFrom(new ByteArrayInputStream(data.toByteArray()), true);
    }

    @Test
    public void storedBitsBelowTheHighBitAreRead() throws IOException {
        // the samples sit in the upper 12 bits
        int[] histogram = DicomRenderer.getRenderer(twoPixelMr(), null).getHistogram();
        // The bins are indexed by the stored values 100 and 4000, not by the raw 16-bit words.
        assertEquals(1, histogram[100]);
        assertEquals(1, histogram[4000]);
    }

    @Test
    public void streamsThatDeliverInSmallChunksReadAlike() throws IOException {
        // a pipe from another app hands out what has arrived so far, here three bytes at a time
        InputStream pipe = new FilterInputStream(new FileInputStream("src/main/assets/samples/ct_1.dcm")) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Each call returns at most 3 bytes and available reports 0, so parsing succeeds
                // only if the reader keeps calling read until it has the bytes it needs.
                return super.read(b, off, Math.min(len, 3));
            }

            @Override
            public int available() {
                return 0;
            }
        };
        DicomImage image = DicomImage.createFrom(pipe, true);
        assertEquals("John Doe", image.getPatient().getPatientName().getFullName());
        // The pixel data must match, byte for byte, what a direct file read yields.
        assertArrayEquals(open("ct_1.dcm").getImagePixel().getPixelData().get(0), image.getImagePixel().getPixelData().get(0));
    }

    @Test
    public void dictionaryAndElementValues() throws IOException {
        assertEquals(DicomDictionary.PATIENT_SIZE, DicomDictionary.getElementByTag(new DicomTag(0x0010, 0x1020)));
        assertEquals(DicomDictionary.PATIENT_WEIGHT, DicomDictionary.getElementByTag(new DicomTag(0x0010, 0x1030)));
        assertEquals(DicomDictionary.PATIENT_ID_ISSUER, DicomDictionary.getElementByTag(new DicomTag(0x0010, 0x0021)));

        // a date-time giving only the year starts on its first day
        ByteOrder le = ByteOrder.LITTLE_ENDIAN;
        byte[] dt = Util.composeExplicitDataElement(0x0008, 0x002A, ValueRepresentation.DT, "2020".getBytes(), le);
        DicomDate date = ((DicomDate[]) DataElement.readFrom(new ByteArrayInputStream(dt), le).getValue())[0];
        assertEquals("20200101", new SimpleDateFormat("yyyyMMdd").format(date));

        // an implicit element of undefined length, ended by the sequence delimiter, prints and
        // converts to a sequence
        byte[] implicit = {0x09, 0, 0x10, 0, -1, -1, -1, -1, -2, -1, -35, -32, 0, 0, 0, 0};
        DataElement element = DataElement.readFrom(new ByteArrayInputStream(implicit), le);
        assertTrue(element.toString().endsWith("[]"));
        SequenceOfItems sequence = (SequenceOfItems) DataElement.convert(element, ValueRepresentation.SQ, le);
        assertEquals(Collections.emptyList(), sequence.getItems());
        assertTrue(sequence.toString().endsWith("{}"));
    }

    @Test
    public void framesThatFailToDecodeGiveNoPixels() throws IOException {
        for (String name : new String[] {"xc_jpeg2000.dcm", "cr_jpeg_lossless.dcm", "mr_rle.dcm"}) {
            DicomImage image = open(name);
            DicomDecoder decoder = DicomDecoder.getDecoder(image, null);
            byte[] frame = image.getImagePixel().getPixelData().get(0);
            // Cloned before the pixel data list is replaced, so the reference copy stays apart
            // from the decoder's later output.
            byte[] good = decoder.getFrame(0).clone();
            // The second frame is cut to its first 20 bytes, too short to decode.
            image.getImagePixel().setPixelData(Arrays.asList(frame, Arrays.copyOf(frame, 20)));
            assertNull(name, decoder.getFrame(1));
            // A repeated request for the broken frame is null again, and frame 0 must still decode
            // to the same bytes afterwards.
            assertNull(name, decoder.getFrame(1));
            assertArrayEquals(name, good, decoder.getFrame(0));
        }
        // the frame count of an image whose pixel data comes later
        ImagePixel pixel = new ImagePixel();
        // With no pixel data the frame count is 0; once one frame is set it becomes 1.
        assertEquals(0, pixel.getNumFrames());
        pixel.setPixelData(Collections.singletonList(new byte[4]));
        assertEquals(1, pixel.getNumFrames());
    }

    @Test
    public void scaledRenderingAndAnotherImageOfOtherSize() throws IOException {
        // the 64 x 64 frames at half size: the overlay pixel (5, 5) lands on (2, 2)
        DicomRenderer renderer = DicomRenderer.getRenderer(open("xa_multiframe.dcm"), null);
        renderer.setTargetSize(64, 64);
        assertEquals(2, renderer.getScalingFactor());
        int[] overlay = renderer.renderOverlay(0);
        // The overlay comes back at the scaled size, 32 x 32, so pixel (2, 2) is index 2 * 32 + 2.
        assertEquals(32 * 32, overlay.length);
        assertEquals(0xFFFFFFFF, overlay[2 * 32 + 2]);

        // an image of another size
        renderer = DicomRenderer.getRenderer(open("ct_1.dcm"), null);
        renderer.setTargetSize(400, 400);
        // A renderer sized for 400 x 400, given a 2 x 1 image, renders that image at its own size
        // rather than scaling it up.
        renderer.setDicomImage(twoPixelMr(), null);
        assertEquals(2, renderer.renderCurrentFrame().getWidth());
        assertEquals(1, renderer.renderCurrentFrame().getHeight());
    }

    @Test
    public void transferSyntaxUidsAreTrimmed() {
        // The trailing space is dropped by the trim inside getTransferSyntax.
        assertEquals(TransferSyntax.EXPLICIT_BIG_ENDIAN, TransferSyntax.getTransferSyntax("1.2.840.10008.1.2.2 "));
        // Here the test trims the NUL-padded UID itself before the lookup.
        assertEquals(TransferSyntax.JPEG_BASELINE_LOSSY_1, TransferSyntax.getTransferSyntax("1.2.840.10008.1.2.4.50\0".trim()));
    }
}
