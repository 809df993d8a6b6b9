package com.samsung.dicom.data.sequence;

import com.samsung.dicom.data.DataElement;
import com.samsung.dicom.data.ValueRepresentation;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Item delimiter tag for use with items in encapsulated format stream.
 * 
 */
public class ItemDelimiterTag extends DataElement {

	public static final int GROUP = 0xFFFE;
	public static final int ELEMENT = 0xE00D;

	public ItemDelimiterTag() {
		super(GROUP, ELEMENT, ValueRepresentation.ITEM_DELIMITER_TAG);
	}

	/**
	 * Reads only the 4-byte length after the tag. No VR is read and no value bytes are consumed.
	 */
	@Override
	protected void readValue(InputStream in, ByteOrder byteOrder)
			throws IOException {
		length = buffer.readUnsignedInt(in, byteOrder);
	}

	/**
	 * Fixed 8 bytes whatever length was read, because this tag has no VR field.
	 */
	@Override
	public long getSize() {
		// 2 for group, 2 for element, 4 for length
		return 2 + 2 + 4;
	}

}
