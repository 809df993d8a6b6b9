package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * Person name element. Multi-valued; each value holds up to five components
 * separated by '^': family name, given name, middle name, prefix and suffix.
 */
public class PersonName extends DataElementExplicitVr {

	PersonName(int group, int element) {

		super(group, element, ValueRepresentation.PN);
	}

	PersonName(DataElement oldElement, ByteOrder byteOrder) {

		super(oldElement.getGroup(), oldElement.getElement(), ValueRepresentation.PN);
		length = oldElement.getLength();
		extractValue((byte[]) oldElement.getValue(), byteOrder);
	}

	@Override
	protected void extractValue(byte[] buffer, ByteOrder byteOrder) {

		if (length >= 0) {

			String[] names = new String(buffer, 0, (int) length).split("\\\\");
			DicomPersonName[] values = new DicomPersonName[names.length];

			for (int i = 0; i < names.length; i++) {

				values[i] = new DicomPersonName(names[i]);
			}

			value = values;
		}
	}

	public DicomPersonName[] getValue() {

		return (DicomPersonName[]) value;
	}

	public static class DicomPersonName {

		private final String[] components;

		DicomPersonName(String name) {

			// only the alphabetic group, before any '=' ideographic group
			components = name.split("=")[0].trim().split("\\^");
		}

		/**
		 * Returns prefix, given, middle and family name, then suffix, separated
		 * by single spaces, e.g. "Doe^John^^Dr." gives "Dr. John Doe".
		 */
		public String getFullName() {

			StringBuilder name = new StringBuilder();

			for (int i : new int[] { 3, 1, 2, 0, 4 }) {

				if (i < components.length && !components[i].trim().isEmpty()) {

					if (name.length() > 0) {

						name.append(' ');
					}

					name.append(components[i].trim());
				}
			}

			return name.toString();
		}
	}
}
