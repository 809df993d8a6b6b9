package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Unique identifier element.
 * 
 */
public class UniqueIdentifier extends DataElementExplicitVr {

	/**
	 * Calls super(group, element, UI)
	 */
	UniqueIdentifier(int group, int element) {
		super(group, element, ValueRepresentation.UI);
	}

	UniqueIdentifier(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.UI);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Value is a String or a set of strings, including possible trailing
	 * null-character, which is discarded.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			int len = (int) length;
			if (len > 0) {
				if (byteArray[len - 1] == 0) {
					len--;
				}
			}
			value = new String(byteArray, 0, len).split("\\\\");
		}
	}

	/**
	 * Returns an array of Strings.
	 */
	@Override
	public String[] getValue() {
		return (String[]) value;
	}
}
