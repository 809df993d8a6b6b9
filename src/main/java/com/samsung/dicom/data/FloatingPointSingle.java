package com.samsung.dicom.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds an FL element as a float array, decoded from the raw value bytes in the given byte order.
 */
public class FloatingPointSingle extends DataElementExplicitVr {
	
	FloatingPointSingle(int group, int element) {

		super(group, element, ValueRepresentation.FL);
	}
	
	FloatingPointSingle(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.FL);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}
	
	@Override
	protected void extractValue(byte[] buffer, ByteOrder byteOrder) {

		if (length >= 0) {
			ByteBuffer bb = ByteBuffer.wrap(buffer);
			// The count is the length divided by the VR's per-value size, so with a 4-byte size a
			// 12-byte value yields three floats.
			int elementsCount = (int) (length / vr.getSize());
			float[] values = new float[elementsCount];

			// The order is set before asFloatBuffer because the view takes the byte buffer's order
			// at creation.
			bb.order(byteOrder);
			bb.asFloatBuffer().get(values);
			value = values;
		}
	}

	public float[] getValue() {

		return (float[]) value;
	}
}
