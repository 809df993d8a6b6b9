package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Long string element. Multi-valued, leading and trailing spaces are
 * irrelevant.
 * 
 */
public class LongString extends MultiValuedStringWithLeadingAndTrailingSpaces {

	/**
	 * Calls super(group, element, LO)
	 */
	LongString(int group, int element) {
		super(group, element, ValueRepresentation.LO);
	}

	LongString(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.LO);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Returns the data array of Strings. Each String is similar to a String
	 * obtained in {@link String#split(String)}, leading or trailing spaces are
	 * already discarded.
	 */
	@Override
	public String[] getValue() {
		return (String[]) value;
	}
}
