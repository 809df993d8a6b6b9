/*
 * Holds an FD element as a double array, decoded from the raw value bytes in the given byte order.
 */
package com.samsung.dicom.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;

public class FloatingPointDouble extends DataElementExplicitVr {
	
	FloatingPointDouble(int group, int element) {

		super(group, element, ValueRepresentation.FD);
	}
	
	FloatingPointDouble(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.FD);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}
	
	@Override
	protected void extractValue(byte[] buffer, ByteOrder byteOrder) {
		
		if (length >= 0) {
			DoubleBuffer buf;
			ByteBuffer bb = ByteBuffer.wrap(buffer);
			// The count is the length divided by the VR's per-value size, so with an 8-byte size a
			// 16-byte value yields two doubles.
			int fdLength = (int) (length / vr.getSize());

			// The order must be set before creating the view, because a view buffer keeps the
			// order its byte buffer had when the view was created.
			bb.order(byteOrder);
			buf = bb.asDoubleBuffer();
			double[] fds = new double[fdLength];
			buf.get(fds);

			value = fds;
		}
	}

	public double[] getValue() {

		return (double[]) value;
	}
}
