/*
 * Decodes a signed-short element into a short array, reading two's-complement 16-bit values in the
 * given byte order.
 */
package com.samsung.dicom.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Signed short element.
 * 
 */
public class SignedShort extends DataElementExplicitVr {

	/**
	 * Calls super(group, element, SS)
	 */
	SignedShort(int group, int element) {
		super(group, element, ValueRepresentation.SS);
	}

	SignedShort(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.SS);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Reads signed shorts.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			ByteBuffer buffer = ByteBuffer.wrap(byteArray);
			// The order must be set before asShortBuffer, because the view takes the order in
			// effect when it is created.
			buffer.order(byteOrder);
			// Count is length over the VR unit size, e.g. 6 bytes at size 2 give 3 shorts; an odd
			// trailing byte is dropped.
			short[] shorts = new short[(int) 
			                     (length / vr.getSize())];
			// Reading starts at byte 0 and throws if byteArray is too short.
			buffer.asShortBuffer().get(shorts);
			this.value = shorts;
		}
	}

	@Override
	public short[] getValue() {
		return (short[]) value;
	}
}
