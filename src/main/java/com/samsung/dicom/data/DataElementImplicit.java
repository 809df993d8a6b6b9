package com.samsung.dicom.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * This class extends DataElement class and defines properties and methods
 * specific for dicom data elements using implicit value representation.
 * Normally unknown tags with VR not defined in the Standard are encoded as
 * implicit VR's.
 */
public class DataElementImplicit extends DataElement {

	private ArrayList<DataElement> items;

	protected DataElementImplicit(int group, int element) {

		super(group, element, ValueRepresentation.IMPLICIT);

		items = new ArrayList<DataElement>();
	}

	@Override
	protected void readValue(InputStream inputStream, ByteOrder byteOrder)
			throws IOException {

		byte[] bytes;

		if (buffer.read(inputStream, 2, 2)) {

			// reading 4 bytes for length in this case

			length = Util.getUnsignedInt(buffer.getBuffer(), byteOrder);

			if (length == ITEM_LENGTH_UNDEFINED) {

				DataElement deObject;
				long totalSize = 0;

				do {

					// item length is given by sum of all data elements inside

					deObject = DataElement.readFrom(inputStream, byteOrder);
					totalSize += deObject.getSize();

					if (!deObject.getValueRepresentation().equals(
							ValueRepresentation.ITEM_TAG)
							&& !deObject
									.getValueRepresentation()
									.equals(ValueRepresentation.ITEM_DELIMITER_TAG)
							&& !deObject
									.getValueRepresentation()
									.equals(ValueRepresentation.SEQUENCE_DELIMITER_TAG)) {

						items.add(deObject);
					}

				} while (!deObject.getValueRepresentation().equals(
						ValueRepresentation.SEQUENCE_DELIMITER_TAG));

				length = totalSize;

			} else if (length > Integer.MAX_VALUE) {

				length = -1;

			} else {

				// load the data into a buffer, growing it as data arrives

				ByteArrayOutputStream data = new ByteArrayOutputStream(
						(int) Math.min(length, 8192));
				byte[] chunk = new byte[8192];
				long remaining = length;

				while (remaining > 0) {

					int count = inputStream.read(chunk, 0,
							(int) Math.min(remaining, chunk.length));

					if (count < 0) {

						break;
					}

					data.write(chunk, 0, count);
					remaining -= count;
				}

				if (remaining > 0) {

					length = -1;

				} else {

					bytes = data.toByteArray();
					value = bytes;
				}
			}
		}
	}

	@Override
	public long getSize() {

		return 8 + length;
	}

	@Override
	public byte[] getValue() {
		
		return (byte[]) value;
	}

	/**
	 * This method should be used to get the value stored in the data element as
	 * a string. Spaces and null bytes before and after the string are deleted.
	 * 
	 * 
	 * @return the String representation of "value" field
	 */
	public String getValueAsString() {

		int len = (int) length;
		int st = 0;
		int off = 0;

		byte[] val = (byte[]) value;

		while (st < val.length && (val[off + st] == ' ' || val[off + st] == 0)) {

			st++;
		}

		len--;

		while ((st < len) && (val[off + len] == ' ' || val[off + len] == 0)) {

			len--;
		}

		return new String(val, st, len - st + 1);
	}

	/**
	 * This method should be used to get the value stored in the data element as
	 * a string array.
	 * 
	 * 
	 * @return the string[] representation of "value" field
	 */
	public String[] getValueAsStringArray() {

		String temp;

		if ((temp = getValueAsString()) != null) {

			return temp.split("\\\\");
		}

		return null;
	}

	/**
	 * This method should be used to print out data element's group, element,
	 * VR, length and value in human readable form.
	 * 
	 * 
	 * @return the String representation of this object
	 */
	@Override
	public String toString() {

		return String.format("(%X,%X) %S : %d", group, element, vr, length)
				+ " : " + (value == null ? items : new String((byte[]) value));
	}
}
