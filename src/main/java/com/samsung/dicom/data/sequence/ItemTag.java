/*
 * Models the item marker (FFFE,E000). It reads only a 4-byte unsigned length in the stream's byte
 * order and reports a fixed size of eight bytes.
 */
package com.samsung.dicom.data.sequence;

import com.samsung.dicom.data.DataElement;
import com.samsung.dicom.data.ValueRepresentation;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Item tag element.
 * 
 */
public class ItemTag extends DataElement {

	public static final int GROUP = 0xFFFE;
	public static final int ELEMENT = 0xE000;

	public ItemTag() {
		super(GROUP, ELEMENT, ValueRepresentation.ITEM_TAG);
	}

	@Override
	protected void readValue(InputStream in, ByteOrder byteOrder)
			throws IOException {
		// Only the length is stored; no value bytes are read, so getSize stays eight whatever the
		// length is.
		length = buffer.readUnsignedInt(in, byteOrder);
	}

	@Override
	public long getSize() {
		// 2 for group, 2 for element, 4 for length
		return 2 + 2 + 4;
	}
}
