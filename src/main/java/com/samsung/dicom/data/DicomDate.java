/*
 * Extends java.util.Date with a microsecond fraction and a time zone offset, which DA and DT
 * parsing attach. The offset is only stored and returned, never applied to the millisecond time.
 */
package com.samsung.dicom.data;

public class DicomDate extends java.util.Date {

	/**
	 * DateTime sets this from the fractional seconds scaled to six digits, so a one-digit fraction
	 * of 5 becomes 500000.
	 */
	private int microseconds;
	
	/**
	 * DateTime passes -1 for a '-' sign and +1 otherwise. The shorter constructors default to +1
	 * with a zero offset.
	 */
	private int offsetSign;
	private int offsetHours;
	private int offsetMinutes;
	
	DicomDate(java.util.Date baseDate) {
		
		super(baseDate.getTime());
		
		microseconds = 0;
		
		offsetSign = 1;
		offsetHours = 0;
		offsetMinutes = 0;
	}
	
	DicomDate(java.util.Date baseDate, int microseconds) {
		
		super(baseDate.getTime());
		
		this.microseconds = microseconds;
		
		offsetSign = 1;
		offsetHours = 0;
		offsetMinutes = 0;
	}
	
	DicomDate(java.util.Date baseDate, int microseconds, int offsetSign, int offsetHours, int offsetMinutes) {
		
		super(baseDate.getTime());
		
		this.microseconds = microseconds;
		this.offsetSign = offsetSign;
		this.offsetHours = offsetHours;
		this.offsetMinutes = offsetMinutes;
	}
	
	public int getMicroseconds() {
		return microseconds;
	}
	
	public int getOffsetSign() {
		return offsetSign;
	}
	
	public int getOffsetHours() {
		return offsetHours;
	}
	
	public int getOffsetMinutes() {
		return offsetMinutes;
	}
}
