/*
 * Parses DA values into DicomDate objects. The inherited extraction first leaves a String array in
 * value, which is then replaced by a DicomDate array of the same length.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Date extends MultiValuedStringWithLeadingAndTrailingSpaces {
	
	Date(int group, int element) {

		super(group, element, ValueRepresentation.DA);
	}
	
	Date(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.DA);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}

	@Override
	protected void extractValue(byte[] buffer, ByteOrder byteOrder) {
		
		super.extractValue(buffer, byteOrder);

		String[] sDates = (String[]) value;
		int len = sDates.length;
		DicomDate[] dates = new DicomDate[len];

		for (int i = 0; i < len; i++) {

			if (sDates[i] != null) {
				
				// Only the 8-character plain form or the 10-character dotted form is parsed.
				// Anything else, including an empty string, leaves a null entry at that index.
				if ((!sDates[i].isEmpty()) && 
						((!sDates[i].contains(".") && sDates[i].length() == 8) ||
						 (sDates[i].contains(".") && sDates[i].length() == 10))) {
				
					int year = 	Integer.parseInt(sDates[i].substring(0, 4));
					// A dot at index 4 shifts the month to indices 5-6, and a dot at index 7
					// shifts the day to 8-9. The plain form reads the month at 4-5 and the day at
					// 6-7.
					int month = sDates[i].charAt(4) != '.' ? Integer.parseInt(sDates[i].substring(4, 6)) : Integer.parseInt(sDates[i].substring(5, 7));
					int day = 	sDates[i].charAt(7) != '.' ? Integer.parseInt(sDates[i].substring(6, 8)) : Integer.parseInt(sDates[i].substring(8, 10));

					// The month is decremented because GregorianCalendar months are zero-based.
					// The calendar uses the default time zone.
					Calendar cal = new GregorianCalendar(year, --month, day);
					dates[i] = new DicomDate(cal.getTime());
				}
			}
		}
		
		value = dates;
	}
	
	public DicomDate[] getValue() {

		return (DicomDate[]) value;
	}
}
