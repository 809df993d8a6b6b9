package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Element with UN VR. An implicit data element of unknown type is converted
 * into an object of this class, keeping its raw bytes.
 * 
 */
public class Unknown extends DataElementExplicitVrSpecial {

	/**
	 * As calls super(group, element, VR.UN)
	 */
	Unknown(int group, int element) {
		super(group, element, ValueRepresentation.UN);
	}
	
	Unknown(DataElementImplicit dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.UN);
		this.length = dataElement.getLength();
		this.value = dataElement.getValue();
	}

	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (length > 0) {
			value = Arrays.copyOfRange(byteArray, 0, (int) length);
		}
	}

	/**
	 * Returns the byte array.
	 */
	@Override
	public byte[] getValue() {
		return (byte[]) value;
	}

}
