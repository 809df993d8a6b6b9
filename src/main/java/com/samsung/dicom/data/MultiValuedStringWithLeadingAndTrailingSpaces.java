package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Used by LongString (LO), ShortString (SH) and Time (TM).
 * 
 */
public class MultiValuedStringWithLeadingAndTrailingSpaces extends DataElementExplicitVr {

	/**
	 * As calls super()
	 */
	MultiValuedStringWithLeadingAndTrailingSpaces(int group, int element,
			ValueRepresentation vr) {
		super(group, element, vr);
	}

	/**
	 * Data array contains strings separated by the backslash ('\'). Leading
	 * and trailing spaces of each string are discarded, internal spaces are
	 * kept.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length >= 0) {
			String[] values = new String(byteArray, 0, (int) length)
					.split("\\\\");
			for (int k = 0; k < values.length; k++) {
				values[k] = removeLeadingAndTrailingSpaces(values[k]);
			}
			value = values;
		}
	}
}
