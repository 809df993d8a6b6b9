/*
 * Wraps a long-text value as one string; the converting constructor takes group, element and
 * length from another element, then parses its raw bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Long text.
 * 
 */
public class LongText extends SingleValuedStringWithTrailingSpaces {

	/**
	 * Calls super(group, element, LT)
	 */
	LongText(int group, int element) {
		super(group, element, ValueRepresentation.LT);
	}
	
	LongText(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.LT);
		// Length must be set first because extractValue reads only that many bytes.
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}
}
