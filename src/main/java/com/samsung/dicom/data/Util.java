/*
 * Converts between byte arrays and unsigned 16-bit and 32-bit values in a chosen byte order, and
 * builds the byte encoding of an explicit-VR data element. The readers take an array and an
 * offset; the writers return new 2- or 4-byte arrays. composeExplicitDataElement writes its tag
 * and length fields through the writers, and uses isSpecialVr to choose between the two header
 * layouts.
 */
package com.samsung.dicom.data;

import java.nio.ByteOrder;

/**
 * <code>Util</code> is a utility class.
 * 
 */
public class Util {

	public static int getUnsignedShort(byte[] value, ByteOrder byteOrder) {
		return getUnsignedShort(value, 0, byteOrder);
	}

	/**
	 * Reads the two bytes at offset. For example, bytes 0x12 0x34 give 0x1234 in big-endian and
	 * 0x3412 in little-endian. A null or unknown order falls through both equals checks and
	 * throws.
	 */
	public static int getUnsignedShort(byte[] value, int offset,
			ByteOrder byteOrder) {
		// Starting from 0xFF and masking with &= keeps only the low 8 bits of each sign-extended
		// byte, so byte 0xFF yields 255 and not -1.
		int high = 0xFF, low = 0xFF;

		if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
			high &= value[offset++];
			low &= value[offset];
		} else if (ByteOrder.LITTLE_ENDIAN.equals(byteOrder)) {
			low &= value[offset++];
			high &= value[offset];
		} else {
			throw new IllegalArgumentException("Which byte order is it?");
		}

		return (high << 8 | low) & (int) 0xffffL;
	}

	public static long getUnsignedInt(byte[] value, ByteOrder byteOrder) {
		return getUnsignedInt(value, 0, byteOrder);
	}

	/**
	 * Returns a long so values above 0x7FFFFFFF stay positive. For example, FF FF FF FF gives
	 * 4294967295 in either byte order.
	 */
	public static long getUnsignedInt(byte[] value, int offset,
			ByteOrder byteOrder) {
		long v1, v2, v3, v4;
		long bigint;

		if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
			v1 = value[offset++] & 0xFF;
			v2 = value[offset++] & 0xFF;
			v3 = value[offset++] & 0xFF;
			v4 = value[offset] & 0xFF;
			// The parts are longs, so v1 << 24 cannot turn into a negative int.
			bigint = v1 << 24 | v2 << 16 | v3 << 8 | v4;
		} else if (ByteOrder.LITTLE_ENDIAN.equals(byteOrder)) {
			v1 = value[offset++] & 0xFF;
			v2 = value[offset++] & 0xFF;
			v3 = value[offset++] & 0xFF;
			v4 = value[offset] & 0xFF;
			bigint = v4 << 24 | v3 << 16 | v2 << 8 | v1;
		} else {
			throw new IllegalArgumentException("Which byte order is it?");
		}

		return bigint & 0xFFFFFFFFL;
	}

	/**
	 * Only the low 16 bits are written, so 0x12345 encodes as 0x2345. Any order other than
	 * BIG_ENDIAN is written little-endian, and a null order throws NullPointerException.
	 */
	public static byte[] unsignedShortToByteArray(int value, ByteOrder order) {
		byte[] bytes = new byte[2];
		if (order.equals(ByteOrder.BIG_ENDIAN)) {
			bytes[0] = (byte) (value >> 8 & 0xFF);
			bytes[1] = (byte) (value & 0xFF);
		} else {
			bytes[0] = (byte) (value & 0xFF);
			bytes[1] = (byte) (value >> 8 & 0xFF);
		}
		return bytes;
	}

	/**
	 * Writes the low 32 bits of value. As with the short writer, any order other than BIG_ENDIAN
	 * is treated as little-endian.
	 */
	public static byte[] unsignedIntToByteArray(long value, ByteOrder order) {
		byte[] bytes = new byte[4];
		if (order.equals(ByteOrder.BIG_ENDIAN)) {
			bytes[0] = (byte) (value >> 24 & 0xFF);
			bytes[1] = (byte) (value >> 16 & 0xFF);
			bytes[2] = (byte) (value >> 8 & 0xFF);
			bytes[3] = (byte) (value & 0xFF);
		} else {
			bytes[0] = (byte) (value & 0xFF);
			bytes[1] = (byte) (value >> 8 & 0xFF);
			bytes[2] = (byte) (value >> 16 & 0xFF);
			bytes[3] = (byte) (value >> 24 & 0xFF);
		}
		return bytes;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Lays out group(2), element(2) and VR(2). Ordinary VRs then take a 2-byte length at offset 6
	 * and the value at offset 8. Special VRs leave bytes 6–7 zero and take a 4-byte length at
	 * offset 8 and the value at offset 12. For example, OB with a 3-byte value gives 15 bytes. A
	 * null value is encoded with length 0.
	 */
	public static byte[] composeExplicitDataElement(int group, int element,
			ValueRepresentation vr, byte[] value, ByteOrder order) {

		byte[] groupByte = Util.unsignedShortToByteArray(group, order);
		byte[] elementByte = Util.unsignedShortToByteArray(element, order);

		byte[] vrByte = vr.getStringVr().getBytes();
		int length = (value != null) ? value.length : 0;
		byte[] bytes;

		if (isSpecialVr(vr)) {
			bytes = new byte[8 + 4 + length];
		} else {
			bytes = new byte[8 + length];
		}
		System.arraycopy(groupByte, 0, bytes, 0, 2);
		System.arraycopy(elementByte, 0, bytes, 2, 2);
		// Only the first two bytes of the VR string are copied into the header.
		System.arraycopy(vrByte, 0, bytes, 4, 2);
		if (isSpecialVr(vr)) {
			System.arraycopy(unsignedIntToByteArray(length, order), 0, bytes, 8,
					4);
			if (value != null)
				System.arraycopy(value, 0, bytes, 12, length);
		} else {
			System.arraycopy(unsignedShortToByteArray(length, order), 0, bytes,
					6, 2);
			if (value != null)
				System.arraycopy(value, 0, bytes, 8, length);
		}
		return bytes;
	}

	/**
	 * Returns true for the VRs whose header has two zero bytes after the VR and a 4-byte length.
	 */
	private static boolean isSpecialVr(ValueRepresentation vr) {
		return vr.equals(ValueRepresentation.OB)
				|| vr.equals(ValueRepresentation.OW)
				|| vr.equals(ValueRepresentation.OF)
				|| vr.equals(ValueRepresentation.SQ)
				|| vr.equals(ValueRepresentation.UT)
				|| vr.equals(ValueRepresentation.UN);
	}
}
