/*
 * Keeps a word-string element's value as an undecoded byte array; the converting constructor
 * copies group, element and length from another element, then copies its raw bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Other word string element
 * 
 */
public class OtherWordString extends DataElementExplicitVrSpecial {

	/**
	 * As calls super(group, element, VR)
	 */
	OtherWordString(int group, int element) {
		super(group, element, ValueRepresentation.OW);
	}

	OtherWordString(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.OW);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		// A zero or negative length leaves value unchanged.
		if (length > 0) {
			// Only the first length bytes are copied; byteOrder is ignored because no words are
			// decoded.
			value = Arrays.copyOfRange(byteArray, 0, (int) length);
		}
	}

	@Override
	public byte[] getValue() {
		return (byte[]) value;
	}

}
