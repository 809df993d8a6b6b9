/*
 * Holds an AE element as a String array. readFrom creates it reflectively from the tag pair, and
 * convert rebuilds it from an implicit or UN element's raw bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

public class ApplicationEntity extends MultiValuedStringWithLeadingAndTrailingSpaces {
	
	ApplicationEntity(int group, int element) {

		super(group, element, ValueRepresentation.AE);
	}
	
	ApplicationEntity(DataElement oldElement, ByteOrder byteOrder) {

		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.AE);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}

	public String[] getValue() {

		return (String[]) value;
	}
}
