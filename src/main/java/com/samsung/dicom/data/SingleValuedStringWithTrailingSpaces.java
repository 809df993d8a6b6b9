package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Used by LongText and ShortText
 * 
 */
public class SingleValuedStringWithTrailingSpaces extends DataElementExplicitVr {

	/**
	 * Calls super(group, element, vr)
	 */
	SingleValuedStringWithTrailingSpaces(int group, int element,
			ValueRepresentation vr) {
		super(group, element, vr);
	}

	/**
	 * Value is a single string; its leading spaces are significant, and trailing spaces are
	 * dropped.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			value = new String(byteArray, 0, (int) length).replaceAll(" +$", "");
		}
	}

	/**
	 * Returns the string value.
	 */
	@Override
	public String getValue() {
		return (String) value;
	}
}
