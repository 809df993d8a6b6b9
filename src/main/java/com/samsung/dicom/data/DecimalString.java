/*
 * Holds a DS element as a double array. It parses the backslash-separated decimal text from either
 * a freshly read value or an implicit element's bytes.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

public class DecimalString extends DataElementExplicitVr {
	
	DecimalString(int group, int element) {

		super(group, element, ValueRepresentation.DS);
	}
	
	DecimalString(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.DS);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}
	
	@Override
	protected void extractValue(byte[] buffer, ByteOrder byteOrder) {
		
		if (length >= 0) {

			// we consider DS as double

			if (length == 0) {

				// A zero length gives an empty array rather than null, while a negative length
				// leaves value unset.
				value = new double[0];
				
			} else {
				
				// Splitting on a backslash with any surrounding spaces turns, for example, 1.5 \ 2
				// into 1.5 and 2.0.
				String[] temp = new String(buffer, 0, (int) length).trim().split(" *\\\\ *");
				int len = temp.length;
				
				double[] decVals = new double[len];

				for (int i = 0; i < len; i++) {
					
					try {

						decVals[i] = Double.valueOf(temp[i]);
						
					} catch (NumberFormatException e) {
						
						// An unparseable entry becomes NaN, so the array keeps one slot per
						// textual value.
						decVals[i] = Double.NaN;
						System.out.print("Could not recognize number " + temp[i] + ", exception " + e);
					}
				}

				value = decVals;
			}
		}
	}

	public double[] getValue() {

		return (double[]) value;
	}
}
