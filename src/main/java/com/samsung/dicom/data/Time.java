package com.samsung.dicom.data;

import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Time string (HHMMSS.FFFFFF). Multi-valued.
 * 
 */
public class Time extends MultiValuedStringWithLeadingAndTrailingSpaces {

	/**
	 * Calls super(group, element, TM)
	 */
	Time(int group, int element) {
		super(group, element, ValueRepresentation.TM);
	}
	
	Time(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.TM);
		this.length = dataElement.getLength();
		extractValue((byte[]) dataElement.getValue(), byteOrder);
	}


	/**
	 * Parses each value as HH[:]MM[:]SS[.F...] into a {@link DicomDate}
	 * holding the time and the fraction of second in microseconds.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
		super.extractValue(byteArray, byteOrder);
		String[] strings = (String[]) value;
		int n = strings.length;
		DicomDate[] values = new DicomDate[n];
		for (int k = 0; k < n; k++) {
			String val = strings[k];
			if (val == null || val.isEmpty()) {
				continue;
			}
			int len = val.length();
			// Hour part
			int h = Integer.parseInt(val.substring(0, 2));
			// Minute part
			int m = 0;
			int i = 2;
			if (i < len && val.charAt(2) == ':') {
				i++;
			}
			if (i < len && val.charAt(i) != ' ') {
				m = Integer.parseInt(val.substring(i, i + 2));
				i += 2;
			}
			// Second part
			int s = 0;
			if (i < len && val.charAt(i) == ':') {
				i++;
			}
			if (i < len && val.charAt(i) != ' ') {
				s = Integer.parseInt(val.substring(i, i + 2));
				i += 2;
			}
			// Fraction of second
			int micros = 0;
			if (i < len && val.charAt(i) == '.') {
				int fractionStart = ++i;
				while (i < len && val.charAt(i) != ' ') {
					i++;
				}
				int fractionDigits = i - fractionStart;
				if (fractionDigits > 0) {
					int microsPlaces = 6;
					int fraction = Integer.parseInt(val.substring(fractionStart, i));
					micros = (int) (Math.pow(10, microsPlaces - fractionDigits) * fraction);
				}
			}

			// Ignore trailing spaces.
			while (i < len && val.charAt(i) == ' ') {
				i++;
			}

			Calendar cal = new GregorianCalendar(0, 0, 0, h, m, s);
			values[k] = new DicomDate(cal.getTime(), micros);
		}
		this.value = values;
	}

	/**
	 * Returns the array of {@link DicomDate} objects.
	 */
	@Override
	public DicomDate[] getValue() {
		return (DicomDate[]) value;
	}
}
