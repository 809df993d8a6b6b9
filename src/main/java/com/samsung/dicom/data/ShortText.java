/*
 * Wraps a short-text value as one string, copying group, element and length from another element
 * before parsing its raw bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Short text.
 * 
 */
public class ShortText extends SingleValuedStringWithTrailingSpaces {

	/**
	 * Calls super(group, element, ST).
	 */
	ShortText(int group, int element) {
		super(group, element, ValueRepresentation.ST);
	}
	ShortText(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.ST);
		// Set before parsing because only length bytes are read.
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}
}
