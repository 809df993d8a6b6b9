package com.samsung.dicom.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * The file preamble followed by the 4-byte prefix.
 */
public class Header extends DataElement {

	protected Header(int group, int element) {

		super(group, element, ValueRepresentation.HEADER);
	}

	@Override
	protected void readValue(InputStream inputStream, ByteOrder byteOrder)
			throws IOException {

		// skip the rest of the 128-byte preamble, then read the prefix
		buffer.read(inputStream, 0, 124);

		value = buffer.readString(inputStream, 4);
		length = 4;
	}

	@Override
	public long getSize() {

		return 128 + length;
	}
}
