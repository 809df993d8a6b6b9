package com.samsung.dicom.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Buffer used for reading dicom elements. When the buffer needs to be bigger,
 * a new one is allocated; otherwise it is reused between reads.
 * 
 */
public class ReadBuffer {

	private byte[] buffer = new byte[32767];
	
	/**
	 * Reads len bytes into buffer[from, from + len - 1], in as many reads as the stream needs.
	 * @param in InputStream to be read from
	 * @param from The starting position in buffer
	 * @param len The number of bytes to read
	 * @return true if successful.
	 */
	public boolean read(InputStream in, int from, int len)
			throws IOException {

		if (len > buffer.length) {
			buffer = new byte[len];
		}
		int k = 0;
		int n;
		while (k < len && (n = in.read(buffer, from + k, len - k)) >= 0) {
			k += n;
		}
		 return (k == len);
	}

	/**
	 * Returns the buffer itself
	 */
	public byte[] getBuffer() {
		return this.buffer;
	}

	/**
	 * Reads a unsigned short as int, -1 if attempts fail.
	 * @return A unsigned short as int, -1 is an attempt failed.
	 */
	public int readUnsignedShort(InputStream in, ByteOrder byteOrder)
			throws IOException {
		if (!read(in, 0, 2)) {
			return -1;
		}
		return Util.getUnsignedShort(buffer, byteOrder);
	}

	/**
	 * Reads an unsigned int as long, -1 if the attempt fails.
	 * @return An unsigned int as long, -1 if the attempt fails.
	 */
	public long readUnsignedInt(InputStream in, ByteOrder byteOrder)
			throws IOException {
		if (!read(in, 0, 4)) {
			return -1;
		}
		return Util.getUnsignedInt(buffer, byteOrder);
	}

	/**
	 * Reads a String of n bytes in the buffer, null if fewer bytes are read.
	 */
	String readString(InputStream in, int n) throws IOException {
		if (!read(in, 0, n)) {
			return null;
		}
		return new String(buffer, 0, n);
	}
}
