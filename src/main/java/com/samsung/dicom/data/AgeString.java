/*
 * Holds an AS element as a String array. readFrom creates it reflectively from the tag pair, and
 * convert rebuilds it from an implicit or UN element's raw bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

public class AgeString extends MultiValuedStringWithLeadingAndTrailingSpaces {
	
	AgeString(int group, int element) {

		super(group, element, ValueRepresentation.AS);
	}
	
	AgeString(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.AS);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}

	public String[] getValue() {

		return (String[]) value;
	}
}
