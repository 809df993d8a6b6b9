/*
 * Holds an unlimited-text value as one string built from the first length bytes, after the
 * converting constructor has copied group, element and length so parsing knows how many bytes to
 * use.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Unlimited text. Single-valued, leading and trailing spaces are discarded.
 * 
 */
public class UnlimitedText extends DataElementExplicitVrSpecial {

	/**
	 * As calls super(group, element, UT)
	 */
	UnlimitedText(int group, int element) {
		super(group, element, ValueRepresentation.UT);
	}

	UnlimitedText(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.UT);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		// A negative length leaves value unchanged; a zero length gives an empty string before
		// trimming.
		if (length >= 0) {
			value = removeLeadingAndTrailingSpaces(
					new String(byteArray, 0, (int) length));
		}
	}
}
