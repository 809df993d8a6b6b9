/*
 * Decodes JPEG 2000 frames of a DICOM image into the decodedFrame buffer, unless an ImageDecoder
 * was supplied, in which case that decoder's output replaces the buffer. getFrame remembers the
 * index of the last frame it produced, so asking for it again returns the buffer without decoding.
 * decodeFrame builds the JJ2000 decoding chain from the frame's bytes using the library's default
 * parameters. It then hands every component of every tile to decodeTile, which clamps the samples
 * and writes them as little-endian bytes, interleaved by component.
 */
package com.samsung.dicom.decoder;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import jj2000.j2k.codestream.HeaderInfo;
import jj2000.j2k.codestream.reader.BitstreamReaderAgent;
import jj2000.j2k.codestream.reader.HeaderDecoder;
import jj2000.j2k.decoder.Decoder;
import jj2000.j2k.decoder.DecoderSpecs;
import jj2000.j2k.entropy.decoder.EntropyDecoder;
import jj2000.j2k.fileformat.reader.FileFormatReader;
import jj2000.j2k.image.BlkImgDataSrc;
import jj2000.j2k.image.Coord;
import jj2000.j2k.image.DataBlkInt;
import jj2000.j2k.image.ImgDataConverter;
import jj2000.j2k.image.invcomptransf.InvCompTransf;
import jj2000.j2k.quantization.dequantizer.Dequantizer;
import jj2000.j2k.roi.ROIDeScaler;
import jj2000.j2k.util.ISRandomAccessIO;
import jj2000.j2k.util.ParameterList;
import jj2000.j2k.wavelet.synthesis.InverseWT;

public class DicomDecoderJpeg2000 extends DicomDecoder {

    /**
     * Index of the frame held in decodedFrame; -1 means no frame is cached.
     */
    private int currentFrame = -1;

    DicomDecoderJpeg2000(DicomImage dicomImage, ImageDecoder decoder) {
        super(dicomImage, decoder);
        initDecodedFrameBuffer();
    }

    @Override
    public byte[] getFrame(int frame) {
        if (currentFrame == frame) {
            return decodedFrame;
        }
        // Cleared before decoding so that a failed decode, which may have written part of the
        // buffer, is never served later as a cached frame.
        currentFrame = -1;

        if (dicomImage == null || dicomImage.getImagePixel() == null
                || dicomImage.getImagePixel().getPixelData() == null) {
            return null;
        }

        byte[] data = dicomImage.getImagePixel().getPixelData().get(frame);
        if (decoder != null) {
            byte[] imageData = decoder.decodeFrame(data);
            if (imageData == null) {
                return null;
            }
            decodedFrame = imageData;
        } else if (!decodeFrame(data)) {
            return null;
        }
        currentFrame = frame;

        return decodedFrame;
    }

    /**
     * Returns false when the codestream cannot be read.
     */
    private boolean decodeFrame(byte[] frameByteArrayData) {
        InputStream input = new ByteArrayInputStream(frameByteArrayData);
        ISRandomAccessIO j2kReader = new ISRandomAccessIO(input);
        FileFormatReader reader = new FileFormatReader(j2kReader);
        ParameterList defpl = getDefaultParameters();
        try {
            reader.readFileFormat();

            // A JP2 file wraps the codestream in boxes, so the reader is moved to its first
            // codestream; otherwise the stream is used as the format reader leaves it.
            if (reader.JP2FFUsed) {
                j2kReader.seek(reader.getFirstCodeStreamPos());
            }

            // Instantiate header decoder and read main header
            HeaderInfo hi = new HeaderInfo();
            HeaderDecoder hd = new HeaderDecoder(j2kReader, defpl, hi);

            int nCompCod = hd.getNumComps();
            DecoderSpecs decSpec = hd.getDecoderSpecs();
            int[] depth = new int[nCompCod];
            for (int i = 0; i < nCompCod; i++) {
                depth[i] = hd.getOriginalBitDepth(i);
            }

            // Each stage pulls its input from the one before: bitstream reader, entropy decoder,
            // ROI descaler, dequantizer, inverse wavelet transform, the converter to integer data,
            // and finally the inverse component transform that decodeTile reads.
            BitstreamReaderAgent breader = BitstreamReaderAgent.createInstance(j2kReader, hd, defpl, decSpec, false, hi);
            EntropyDecoder entdec = hd.createEntropyDecoder(breader, defpl);
            ROIDeScaler roids = hd.createROIDeScaler(entdec, defpl, decSpec);
            Dequantizer deq = hd.createDequantizer(roids, depth, decSpec);
            InverseWT invWT = InverseWT.createInstance(deq, decSpec);
            invWT.setImgResLevel(breader.getImgRes());

            ImgDataConverter converter = new ImgDataConverter(invWT, 0);

            BlkImgDataSrc imgSrc = new InvCompTransf(converter, decSpec, depth, defpl);

            Coord numTiles = imgSrc.getNumTiles(null);

            // Each call passes 0,0 as the block origin and the full size of that tile component.
            for (int n = 0; n < nCompCod; n++) {
                for (int x = 0; x < numTiles.x; x++) {
                    for (int y = 0; y < numTiles.y; y++) {
                        imgSrc.setTile(x, y);
                        int idx = imgSrc.getTileIdx();
                        int tileW = imgSrc.getTileCompWidth(idx, n);
                        int tileH = imgSrc.getTileCompHeight(idx, n);

                        decodeTile(imgSrc, n, hd.isOriginalSigned(n), 0, 0, tileW, tileH);
                    }
                }
            }

        } catch (EOFException eofe) {
            // EOFException is an IOException and both are handled the same way: the trace is
            // printed and false is returned, which leaves currentFrame at -1. Runtime exceptions
            // from the library propagate.
            eofe.printStackTrace();
            return false;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
        return true;
    }

    private ParameterList getDefaultParameters() {
        ParameterList pl = new ParameterList();
        // Each row holds a parameter name at index 0 and its default at index 3. Rows without a
        // default are skipped, and walking backwards lets the earliest row win when a name
        // repeats.
        String[][] param = Decoder.getAllParameters();
        for (int i = param.length - 1; i >= 0; i--) {
            if (param[i][3] != null) {
                pl.put(param[i][0], param[i][3]);
            }
        }
        return new ParameterList(pl);
    }

    private void decodeTile(BlkImgDataSrc imgSrc, int n, boolean isOriginalSigned, int x, int y, int tileW, int tileH) {
        int fracbits = imgSrc.getFixedPoint(n);
        int nRangeBits = imgSrc.getNomRangeBits(n);
        // Bytes per output sample follow the nominal range: 8 bits or fewer use 1 byte, up to 16
        // use 2 (a 12-bit image gets 2), and wider ranges use 4.
        int nBytesPerPixel = ((nRangeBits <= 8) ? 1 : ((nRangeBits <= 16) ? 2 : 4));
        DataBlkInt db = new DataBlkInt();
        db.ulx = x;
        db.uly = y;
        db.w = tileW;
        db.h = tileH;
        int width = imgSrc.getImgWidth();


        /* Round towards +infinity. */
        int originXRound = (int) Math.ceil((double) imgSrc.getImgULX() / imgSrc.getCompSubsX(n));
        /* The origin of this imgSrc component in its grid. */
        int originX = imgSrc.getCompULX(n) - originXRound;

        int originYRound = (int) Math.ceil((double) imgSrc.getImgULY() / imgSrc.getCompSubsY(n));
        int originY = imgSrc.getCompULY(n) - originYRound;

        if (db.data != null && db.data.length < tileW * tileH) {
            db.data = null;  // Reuse this buffer only if it is large enough.
        }

        // Data is requested again while the block is marked progressive, so only the final values
        // are copied.
        do {
            db = (DataBlkInt) imgSrc.getInternCompData(db, n);
        } while (db.progressive);

        // Unsigned data is shifted up by half the range and clamped to 0..2^bits-1; for 12 bits
        // the shift is 2048 and the range 0..4095. Signed data is only clamped, to -2048..2047 for
        // 12 bits.
        int max = ((isOriginalSigned) ? (1 << (imgSrc.getNomRangeBits(n) - 1)) - 1 : (1 << imgSrc.getNomRangeBits(n)) - 1);
        int min = ((isOriginalSigned) ? (1 << (imgSrc.getNomRangeBits(n) - 1)) * -1 : 0);
        int levelShift = (isOriginalSigned) ? 0 : (1 << (imgSrc.getNomRangeBits(n) - 1));

        for (int i = 0; i < tileH; i++) {
            int line = ((y + originY + i) * width) + x + originX;
            for (int j = 0; j < tileW; j++) {
                int idx = db.offset + db.scanw * i + j;
                int value = ((int) (db.data[idx])) >>> fracbits;
                value += levelShift;
                if (value < min) {
                    value = min;
                } else if (value > max) {
                    value = max;
                }
                for (int k = 0; k < nBytesPerPixel; k++) {
                    // Writes the value low byte first at ((pixel * components) + component) *
                    // bytes + k; with 3 components of 1 byte, pixel 10 of component 1 lands at
                    // index 31.
                    decodedFrame[(((line + j) * imgSrc.getNumComps() + n) * nBytesPerPixel + k)] = (byte) (value >> (k * 8));
                }
            }
        }
    }
}
