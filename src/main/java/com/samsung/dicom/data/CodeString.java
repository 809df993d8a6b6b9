/*
 * Holds a CS element as a String array. readFrom creates it reflectively from the tag pair, and
 * convert rebuilds it from an implicit or UN element's raw bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

public class CodeString extends MultiValuedStringWithLeadingAndTrailingSpaces {
	
	CodeString(int group, int element) {

		super(group, element, ValueRepresentation.CS);
	}
	
	CodeString(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.CS);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}

	public String[] getValue() {

		return (String[]) value;
	}
}
