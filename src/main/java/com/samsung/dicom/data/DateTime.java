package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTime extends MultiValuedStringWithLeadingAndTrailingSpaces {
	
	DateTime(int group, int element) {

		super(group, element, ValueRepresentation.DT);
	}
	
	DateTime(DataElement oldElement, ByteOrder byteOrder) {
		
		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.DT);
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

			String s = sDates[i];

			if (s != null) {
				
				if (!s.isEmpty()) {

					/**
					 * Get the components of the DICOM input string. Components
					 * that are not present remain at the start of their period:
					 * month and day 1, the others 0; the time zone sign
					 * defaults to +1.
					 */
					
					int year = 0, month = 1, day = 1, hour = 0, min = 0, sec = 0, msec = 0, offsetSign = 1, offsetHour = 0, offsetMin = 0, temp = 0;
					int pos = 0;

					DicomDate date;

					if (pos < s.length() && !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						year = Integer.parseInt(s.substring(0, 4));
						pos += 4;
					}

					if (pos < s.length()
							&& !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						month = Integer.parseInt(s.substring(pos, pos + 2));
						pos += 2;
					}
				

					if (pos < s.length()
							&& !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						day = Integer.parseInt(s.substring(pos, pos + 2));
						pos += 2;
					}
					

					// The hour field is optional
					if (pos < s.length()
							&& !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						hour = Integer.parseInt(s.substring(pos, pos + 2));
						pos += 2;
					}
					
					// If the hour field exists, than the minutes field is optional
					if (pos < s.length()
							&& !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						min = Integer.parseInt(s.substring(pos, pos + 2));
						pos += 2;
					}
					
					// If the minutes field exists, than the seconds field is optional
					if (pos < s.length()
							&& !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						sec = Integer.parseInt(s.substring(pos, pos + 2));
						pos += 2;
					}
					
					// If the seconds field exists, than the fractional seconds field is optional
					if (pos < s.length() && s.charAt(pos) == '.') {
						
						// Skip the dot
						pos++;
						temp = pos;
						
						// Find the end of the fractional seconds string
						while (pos < s.length()
								&& !((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
							
							// Skip the current character
							pos++;
						}

						if (pos - temp > 0) {
							
							msec = Integer.parseInt(s.substring(temp, temp + (pos - temp)));
							
							// The fraction is expanded to 6 digits (microseconds)
							msec = (int) (msec * Math.pow(10, 6 - (pos - temp)));
						}
					}
					
					// Extract the time zone field
					if ((pos < s.length())
							&& ((s.charAt(pos) == '+') || (s.charAt(pos) == '-'))) {
						
						offsetSign = s.charAt(pos) == '-' ? -1 : 1;
						
						pos += 1;
						
						offsetHour = Integer.parseInt(s.substring(pos, pos + 2));
						
						pos += 2;
						offsetMin = Integer.parseInt(s.substring(pos, pos + 2));
					}
					
					// Construct the time and zone Java objects
					Calendar cal = new GregorianCalendar(year, month - 1, day, hour, min, sec);
					date = new DicomDate(cal.getTime(), msec, offsetSign, offsetHour, offsetMin);
					dates[i] = date;
				}
			}
		}
		
		value = dates;
	}
	
	public DicomDate[] getValue() {

		return (DicomDate[]) value;
	}
}
