package com.samsung.dicom.data;

import com.samsung.dicom.DicomTag;
import com.samsung.dicom.data.sequence.ItemDelimiterTag;
import com.samsung.dicom.data.sequence.ItemTag;
import com.samsung.dicom.data.sequence.SequenceDelimiterTag;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteOrder;

/**
 * All Dicom data elements are children of this class. This class defines their
 * common properties and provides some common static methods.
 */
public abstract class DataElement {

	protected static final long ITEM_LENGTH_UNDEFINED = 0xFFFFFFFFL;

	protected static ReadBuffer buffer;

	protected int group, element;
	protected long length;
	protected ValueRepresentation vr;
	protected Object value;

	protected DataElement(int group, int element, ValueRepresentation vr) {

		this.group = group;
		this.element = element;
		this.vr = vr;
	}

	/**
	 * This method will attempt to read the next data element from input stream
	 * (with offset at the very beginning of its data elemet). This method
	 * assumes the data elements are in explicit VR.
	 * 
	 * 
	 * @param inputStream is, if valid, the input stream read data element
	 *        properties/values from
	 *        
	 * @param byteOrder is, if valid, the byte order to be used in reading
	 *        data elements from the input stream
	 *        
	 * @return DataElement object with the data element properties read in, or
	 *         null when no data element was discovered in the stream
	 *         
	 * @throws IOException when file reading error is detected
	 * 
	 */
	public static DataElement readFrom(InputStream inputStream,
			ByteOrder byteOrder) throws IOException {

		DataElement dataElement;

		// read group, element and vr name

		if (inputStream == null) {
			throw new IllegalArgumentException("Input stream cannot be null!");
		}

		if (byteOrder == null) {
			throw new IllegalArgumentException("Byte order cannot be null!");
		}

		if (buffer == null) {

			buffer = new ReadBuffer();
		}

		int group = buffer.readUnsignedShort(inputStream, byteOrder);

		if (group < 0) {

			return null;
		}

		int element = buffer.readUnsignedShort(inputStream, byteOrder);

		if (element < 0) {

			return null;
		}

		if (group == 0x0000 && element == 0x0000) {

			// special case for header

			dataElement = new Header(group, element);

		} else if (group == ItemTag.GROUP && element == ItemTag.ELEMENT) {

			// special case for item tag

			dataElement = new ItemTag();

		} else if (group == ItemDelimiterTag.GROUP && element == ItemDelimiterTag.ELEMENT) {

			// special case for item delimiter tag

			dataElement = new ItemDelimiterTag();

		} else if (group == SequenceDelimiterTag.GROUP && element == SequenceDelimiterTag.ELEMENT) {

			// special case for sequence delimiter tag

			dataElement = new SequenceDelimiterTag();

		} else if (group == 0x7FE0 && element == 0x0010) {

			// special case for pixel data

			dataElement = new PixelData();

		} else {

			// normal case

			String vrName = buffer.readString(inputStream, 2);

			if (vrName != null) {

				ValueRepresentation vr = ValueRepresentation
						.getVrByName(vrName);

				if (vr == null) {

					// cannot determine VR, read as implicit VR where VR's are
					// not used

					dataElement = new DataElementImplicit(group, element);

				} else {

					try {

						// create data element using reflection

						Class<?> deClass = Class.forName(vr.getDeClass()
								.getName());

						Constructor<?> constructor = deClass
								.getDeclaredConstructor(int.class, int.class);

						constructor.setAccessible(true);
						dataElement = (DataElement) constructor.newInstance(
								group, element);

					} catch (NoSuchMethodException | InvocationTargetException
							| InstantiationException | IllegalAccessException
							| ClassNotFoundException e) {

						e.printStackTrace();
						dataElement = null;
					}
				}

			} else {

				// end of stream

				dataElement = null;
			}
		}

		// intialize data element's properties from inputStream

		if (dataElement != null) {

			dataElement.readValue(inputStream, byteOrder);

			if (dataElement.getLength() < 0) {

				dataElement = null;
			}
		}

		return dataElement;
	}

	/**
	 * This method will attempt to convert data element oldElement to new VR
	 * representation specified by parameter vr. Not all conversions are
	 * possible, for now only conversions from implicit or unknown VR to
	 * explicit VR are supported.
	 * 
	 * 
	 * 
	 * @param oldElement is the DataElement object with the properties read in
	 * 
	 * @param vr is the VR to which to convert the data element
	 * 
	 * @param byteOrder is, if valid, the byte order used in reading the data
	 *        (populating the input DataElement object)
	 *        
	 * @return new DataElement object with the properties converted, the same
	 *         object as parameter oldElement if such conversion is not
	 *         supported, or null if the conversion failed.
	 * 
	 * 
	 */
	public static DataElement convert(DataElement oldElement,
			ValueRepresentation vr, ByteOrder byteOrder) {

		DataElement newElement;

		if (oldElement.getValueRepresentation().equals(vr)) {

			// if it's equal types no need to do any changes
			newElement = oldElement;

		} else if (oldElement.getValueRepresentation().equals(
				ValueRepresentation.IMPLICIT)
				|| oldElement.getValueRepresentation().equals(
						ValueRepresentation.UN)) {

			// case of implicit or unknown VR

			try {

				// create data element using reflection

				Class<?> deClass = Class.forName(vr.getDeClass().getName());

				Constructor<?> constructor = deClass.getDeclaredConstructor(
						DataElement.class, ByteOrder.class);

				constructor.setAccessible(true);
				newElement = (DataElement) constructor.newInstance(oldElement,
						byteOrder);

			} catch (NoSuchMethodException | InvocationTargetException
					| InstantiationException | IllegalAccessException
					| ClassNotFoundException e) {

				e.printStackTrace();
				newElement = null;
			}

		} else {

			System.out.println("Cannot convert from explicit "
					+ oldElement.getValueRepresentation() + " to " + vr);

			newElement = oldElement;
		}

		return newElement;
	}

	protected String removeLeadingAndTrailingSpaces(String str) {

		int len = str.length();
		int st = 0;
		int off = 0;

		while ((st < len) && (str.charAt(off + st) == ' ')) {

			st++;
		}

		while ((st < len) && (str.charAt(off + len - 1) == ' ')) {

			len--;
		}

		str = ((st > 0) || (len < str.length())) ? str.substring(st, len) : str;

		return str;
	}

	// abstract methods

	public abstract long getSize();

	/**
	 * This method must be implemented by all child classes. This method should
	 * read the value of the specific data element from input stream specified
	 * by the inputStream parameter.
	 * 
	 * @param inputStream is the input stream uses as the data source
	 * 
	 * @param byteOrder is, if valid, the byte order to be used in reading the
	 *        data
	 *        
	 * @throws IOException when inputStream throws an exception
	 * 
	 */
	protected abstract void readValue(InputStream inputStream,
			ByteOrder byteOrder) throws IOException;

	// getter methods

	/**
	 * @return the length
	 */
	public long getLength() {

		return length;
	}

	/**
	 * @return the group
	 */
	public int getGroup() {

		return group;
	}

	/**
	 * @return the element
	 */
	public int getElement() {

		return element;
	}

	/**
	 * @return the vr
	 */
	public ValueRepresentation getValueRepresentation() {

		return vr;
	}

	/**
	 * @return the value
	 */
	public Object getValue() {

		return value;
	}

	/**
	 * This method should be used to return the objects DicomTag. It is
	 * basically used as a key to store data elements in hash maps.
	 * 
	 * 
	 * @return new DicomTag of this DataElement.
	 */
	public DicomTag getDicomTag() {

		return new DicomTag(group, element);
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

		int i;

		StringBuilder str = new StringBuilder(String.format(
				"(%X,%X) %S : %d { ", group, element, vr, length));

		if (value instanceof String[]) {

			String temp[] = (String[]) value;

			for (i = 0; i < temp.length; i++) {

				str.append(temp[i]).append(", ");
			}

		} else if (value instanceof int[]) {

			int temp[] = (int[]) value;

			for (i = 0; i < temp.length; i++) {

				str.append(temp[i]).append(", ");
			}

		} else if (value instanceof float[]) {

			float temp[] = (float[]) value;

			for (i = 0; i < temp.length; i++) {

				str.append(temp[i]).append(", ");
			}

		} else if (value instanceof double[]) {

			double temp[] = (double[]) value;

			for (i = 0; i < temp.length; i++) {

				str.append(temp[i]).append(", ");
			}

		} else if (value instanceof long[]) {

			long temp[] = (long[]) value;

			for (i = 0; i < temp.length; i++) {

				str.append(temp[i]).append(", ");
			}

		} else {

			str.append(value);
		}

		str.append(" }");

		return str.toString();
	}
}
