/*
 * Decodes an unsigned-long element into a long array; each unsigned int is widened to long, so
 * values above Integer.MAX_VALUE stay positive.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Unsigned long.
 * 
 */
public class UnsignedLong extends DataElementExplicitVr {

	/**
	 * Calls super(group, element, UL).
	 */
	UnsignedLong(int group, int element) {
		super(group, element, ValueRepresentation.UL);
	}
	
	UnsignedLong(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.UL);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Extracts unsigned integers as longs.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			int u = (int) vr.getSize();
			// Element count is length over the unit size u, with remainder bytes ignored.
			long[] ulongs = new long[(int) length / u];
			for (int k = 0; k < ulongs.length; k++) {
				// Value k starts at byte k * u, e.g. k = 2 with u = 4 starts at byte 8.
				ulongs[k] = Util.getUnsignedInt(byteArray, k * u, byteOrder);
			}
			this.value = ulongs;
		}
	}

	@Override
	public long[] getValue() {
		return (long[]) value;
	}
}
