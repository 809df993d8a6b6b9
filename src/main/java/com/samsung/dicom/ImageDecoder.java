/*
 * Contract for turning one raw encoded frame's bytes into decoded bytes.
 */
package com.samsung.dicom;

public interface ImageDecoder {
    byte[] decodeFrame(byte[] rawFrame);
}
