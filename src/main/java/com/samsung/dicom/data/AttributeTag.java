/*
 * Holds an AT element as an int array of 16-bit values. The values are parsed from either a
 * freshly read explicit value or an implicit element's bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

public class AttributeTag extends DataElementExplicitVr {
	
	AttributeTag(int group, int element) {

		super(group, element, ValueRepresentation.AT);
	}
	
	AttributeTag(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.AT);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}

	@Override
	protected void extractValue(byte[] buffer, ByteOrder byteOrder) {

		// int[]

		if (length >= 0) {

			// Each 4-byte tag yields two 16-bit halves, so an 8-byte value gives 4 entries read at
			// byte offsets 0, 2, 4 and 6. Bytes beyond a multiple of 4 are ignored, and a zero
			// count leaves value unset.
			int tagsLength = (int) length / 4 * 2;

			if (tagsLength > 0) {

				int[] tags = new int[tagsLength];
				int j = 0;

				for (int i = 0; i < tagsLength; i++, j += 2) {

					tags[i] = Util.getUnsignedShort(buffer, j, byteOrder);
				}

				value = tags;
			}
		}
	}

	public int[] getValue() {

		return (int[]) value;
	}
}
