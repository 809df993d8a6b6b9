/*
 * Decodes a signed-long element into an int array, reading two's-complement 32-bit values in the
 * given byte order.
 */
package com.samsung.dicom.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Signed long element
 * 
 */
public class SignedLong extends DataElementExplicitVr {

	/**
	 * Calls super(group, element, SL)
	 */
	SignedLong(int group, int element) {
		super(group, element, ValueRepresentation.SL);
	}
	
	SignedLong(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.SL);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Reads signed integers.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			ByteBuffer buffer = ByteBuffer.wrap(byteArray);
			// The order must be set before asIntBuffer, because the view takes the order in effect
			// when it is created.
			buffer.order(byteOrder);
			// Count is length over the VR unit size, e.g. 12 bytes at size 4 give 3 ints;
			// remainder bytes are dropped.
			int[] ints = new int[(int) 
			                     (length / vr.getSize())];
			// Reading starts at byte 0 and throws if byteArray holds fewer bytes than the ints
			// need.
			buffer.asIntBuffer().get(ints);
			this.value = ints;
		}
	}

	@Override
	public int[] getValue() {
		return (int[]) value;
	}
}
