/*
 * Decodes an unsigned-short element into an int array; each unsigned 16-bit value is widened to
 * int, so values above Short.MAX_VALUE stay positive.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Unsigned short element
 * 
 */
public class UnsignedShort extends DataElementExplicitVr {

	/**
	 * As calls super(group, element, VR.US)
	 */
	UnsignedShort(int group, int element) {
		super(group, element, ValueRepresentation.US);
	}
	
	UnsignedShort(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.US);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Parses the data as unsigned shorts.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			int u = (int) vr.getSize();
			// Element count is length over the unit size u, with an odd trailing byte ignored.
			int[] shorts = new int[(int) length / u];
			for (int k = 0; k < shorts.length; k++) {
				// Value k starts at byte k * u, e.g. k = 3 with u = 2 starts at byte 6.
				shorts[k] = Util.getUnsignedShort(byteArray, k * u, byteOrder);
			}
			this.value = shorts;
		}
	}

	@Override
	public int[] getValue() {
		return (int[]) value;
	}
}
