/*
 * Reads explicit-VR elements that carry a 2-byte length, then hands the value bytes in the shared
 * buffer to a subclass's extractValue, which turns them into a typed value.
 */
package com.samsung.dicom.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public abstract class DataElementExplicitVr extends DataElement {

	DataElementExplicitVr(int group, int element, ValueRepresentation vr) {

		super(group, element, vr);
	}

	@Override
	protected void readValue(InputStream inputStream, ByteOrder byteOrder)
			throws IOException {

		// reading a short for length

		length = buffer.readUnsignedShort(inputStream, byteOrder);

		// A short read sets length to -1, which readFrom treats as failure by returning null.
		// extractValue still runs afterwards, so subclasses check length first.
		if (length > 0 && !buffer.read(inputStream, 0, (int) length)) {

			length = -1;
		}

		extractValue(buffer.getBuffer(), byteOrder);
	}

	protected abstract void extractValue(byte[] buffer, ByteOrder byteOrder);

	/**
	 * Returns 8 (tag, VR and 2-byte length) plus the value length.
	 */
	@Override
	public long getSize() {

		return 8 + length;
	}

}
