package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Other float string. The data is kept as a raw byte array.
 * 
 */
public class OtherFloatString extends DataElementExplicitVrSpecial {

	/**
	 * As calls super(group, element, VR)
	 */
	OtherFloatString(int group, int element) {
		super(group, element, ValueRepresentation.OF);
	}

	OtherFloatString(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.OF);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length > 0) {
			value = Arrays.copyOfRange(byteArray, 0, (int) length);
		}
	}

	/**
	 * Returns the byte array representing the value of this DataElement.
	 */
	@Override
	public byte[] getValue() {
		return (byte[]) value;
	}

}
