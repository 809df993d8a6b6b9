package com.samsung.dicom.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sequence elements have items, which are themselves DataElements. The outer
 * data element is of a Sequence type, the inner elements are of all types. A
 * Sequence can be of defined or undefined length.
 * 
 */
public class SequenceOfItems extends DataElementExplicitVrSpecial {

	private ArrayList<DataElement> items;

	/**
	 * As super(group, element, VR.SQ), instantiates an ArrayList for items.
	 */
	SequenceOfItems(int group, int element) {
		super(group, element, ValueRepresentation.SQ);
		items = new ArrayList<DataElement>();
	}

	SequenceOfItems(DataElement dataElement, ByteOrder byteOrder) {
		super(dataElement.getGroup(), dataElement.getElement(),
				ValueRepresentation.SQ);
		items = new ArrayList<DataElement>();
	}

	/**
	 * Reads the contained elements until the sequence length is reached or,
	 * for undefined length, until the sequence delimiter. Item and delimiter
	 * tags are not kept.
	 */
	@Override
	protected void readValue(InputStream in, ByteOrder byteOrder)
			throws IOException {
		buffer.read(in, 0, 2); // reserved
		length = buffer.readUnsignedInt(in, byteOrder);
		if (length > 0) {
			long readSize = 0;
			DataElement element = null;
			do {
				element = DataElement.readFrom(in, byteOrder);
				readSize += element.getSize();
				if (!element.getValueRepresentation().equals(
						ValueRepresentation.ITEM_TAG)
						&& !element.getValueRepresentation().equals(
								ValueRepresentation.ITEM_DELIMITER_TAG)
						&& !element.getValueRepresentation().equals(
								ValueRepresentation.SEQUENCE_DELIMITER_TAG)) {
					items.add(element);
				}
			} while ((length == ITEM_LENGTH_UNDEFINED && !element
					.getValueRepresentation().equals(
							ValueRepresentation.SEQUENCE_DELIMITER_TAG))
					|| (length != ITEM_LENGTH_UNDEFINED && readSize < length));
			length = readSize;
		}
	}

	/**
	 * It is not possible to extract the value as the elements are of all types.
	 */
	@Override
	protected void extractValue(byte[] byteArray, ByteOrder byteOrder) {
	}

	/**
	 * Returns the list of data elements.
	 */
	public List<DataElement> getItems() {
		return items;
	}
	
	/**
	 * Returns a string representing this item. The string is composed of this
	 * item's {@link DataElement#toString() string representation} as well as all
	 * the elements contained in the list.
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder(super.toString());
		str.append(" : {");
		for (DataElement elem : items) {
			str.append(elem.toString());
			str.append("; ");
		}
		str.append("}");
		return str.toString();
	}

}
