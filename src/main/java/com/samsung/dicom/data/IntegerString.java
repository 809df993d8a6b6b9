package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Integer String element
 * 
 */
public class IntegerString extends DataElementExplicitVr {

	/**
	 * Calls super(group, element, VR.IS).
	 */
	IntegerString(int group, int element) {
		super(group, element, ValueRepresentation.IS);
	}

	IntegerString(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.IS);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}

	/**
	 * Extracts the data to an array of Integer primitives. Values are
	 * separated by backslashes; a value that cannot be parsed is reported and left
	 * as 0.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		if (this.length >= 0) {
			if (this.length == 0) {
				value = new int[0];
			} else {
				String val = new String(byteArray, 0, (int) this.length);
				String[] number = val.trim().split(" *\\\\ *");
				int n = number.length;
				if (n > 0) {
					int[] intArray = new int[number.length];
					for (int i = 0; i < n; i++) {
						try {
							intArray[i] = Integer.valueOf(number[i]);
						} catch (NumberFormatException e) {
							System.out.print("Could not recognize number "
									+ number[i] + ", exception " + e);
						}
					}
					value = intArray;
				}
			}
		}
	}

	/**
	 * Returns the array of integers
	 */
	@Override
	public int[] getValue() {
		return (int[]) value;
	}

}
