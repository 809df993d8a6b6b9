/*
 * Reads explicit-VR elements whose header has 2 reserved bytes and a 4-byte length before the
 * value, then passes the value bytes to a subclass's extractValue.
 */
package com.samsung.dicom.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public abstract class DataElementExplicitVrSpecial extends DataElement {

	DataElementExplicitVrSpecial(int group, int element, ValueRepresentation vr) {

		super(group, element, vr);
	}

	@Override
	protected void readValue(InputStream inputStream, ByteOrder byteOrder)
			throws IOException {

		// The 2 reserved bytes are read and discarded. Failing to get them sets length to -1 and
		// skips extraction entirely.
		if (!buffer.read(inputStream, 0, 2)) {

			length = -1;

		} else {

			// reading a 4 bytes for length

			length = buffer.readUnsignedInt(inputStream, byteOrder);

			// The value bytes are read with an int count, so a length such as 0x80000000 is
			// rejected with -1 instead of overflowing the cast.
			if (length > Integer.MAX_VALUE) {

				length = -1;

			} else if (length > 0 && !buffer.read(inputStream, 0, (int) length)) {

				length = -1;
			}

			extractValue(buffer.getBuffer(), byteOrder);
		}
	}

	protected abstract void extractValue(byte[] buffer, ByteOrder byteOrder);

	/**
	 * Returns 12 (tag, VR, 2 reserved bytes and 4-byte length) plus the value
	 * length.
	 */
	@Override
	public long getSize() {

		return 12 + length;
	}
}
