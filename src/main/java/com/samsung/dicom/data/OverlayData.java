/*
 * Holds the attributes and bit data of one overlay plane. It is created with the overlay's group
 * number and then filled through the setters; only the row and column counts and the bit data have
 * getters.
 */
package com.samsung.dicom.data;

/**
 * One overlay plane, gathered from the elements of one overlay group (60xx).
 */
public class OverlayData {

	/**
	 * Group number of the overlay, fixed at construction.
	 */
	private int group;
	private int numRows;
	private int numColumns;
	private String type;
	private short[] origin;
	private int numFrames;
	private String description;
	private String subtype;
	private int imageFrameOrigin;
	private String label;
	private int bitsAllocated;
	private int bitPosition;
	private byte[] data;

	public OverlayData(int group) {
		this.group = group;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrigin(short[] origin) {
		this.origin = origin;
	}

	public void setNumFrames(int numFrames) {
		this.numFrames = numFrames;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setImageFrameOrigin(int imageFrameOrigin) {
		this.imageFrameOrigin = imageFrameOrigin;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setBitsAllocated(int bitsAllocated) {
		this.bitsAllocated = bitsAllocated;
	}

	public void setBitPosition(int bitPosition) {
		this.bitPosition = bitPosition;
	}

	/**
	 * The overlay bits, packed row-major with the lowest bit first.
	 */
	public byte[] getData() {
		// With numColumns 64, pixel (5, 5) is bit 5 * 64 + 5 = 325, which is bit 5 of byte 40.
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
