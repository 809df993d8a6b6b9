package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Short string element. Multi-valued, leading and trailing spaces are
 * discarded.
 * 
 */
public class ShortString extends MultiValuedStringWithLeadingAndTrailingSpaces {

	/**
	 * Calls super(group, element, SH)
	 */
	ShortString(int group, int element) {
		super(group, element, ValueRepresentation.SH);
	}

	ShortString(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.SH);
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
