package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Other byte string.
 * 
 */
public class OtherByteString extends DataElementExplicitVrSpecial {

	/**
	 * As calls super(group, element, VR.OB)
	 */
	OtherByteString(int group, int element) {
		super(group, element, ValueRepresentation.OB);
	}
	
	OtherByteString(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.OB);
		this.length = dataElement.getLength();
		this.value = dataElement.getValue();
	}

	/**
	 * Data is not interpreted or encoded, but embedded as a byte array.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length > 0) {
			value = Arrays.copyOfRange(byteArray, 0, (int) length);
		}
	}

	/**
	 * Returns the byte array representing the value of this DataElement
	 */
	@Override
	public byte[] getValue() {
		return (byte[]) value;
	}
}
