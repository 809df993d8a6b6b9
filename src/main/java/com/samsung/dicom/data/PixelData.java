/*
 * Reads the pixel data element from a stream and splits it into frames. With a defined length, all
 * value bytes become one frame. With undefined length (encapsulated data), items are read until
 * the sequence delimiter and each item's bytes become a frame. The bytes after the tag decide
 * whether the header is explicit or implicit, which also sets the header size that getSize adds.
 * readValue must run before getFrames or getSize return anything useful.
 */
package com.samsung.dicom.data;

import com.samsung.dicom.data.sequence.ItemTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents Pixel Data (7FE0, 0010).
 * 
 */
public class PixelData extends DataElement {

	private String packing;
	private ArrayList<byte[]> frames = new ArrayList<byte[]>();

	protected PixelData() {
		super(0x7fe0, 0x0010, ValueRepresentation.PIXEL_DATA);
	}

	@Override
	protected void readValue(InputStream in, ByteOrder byteOrder)
			throws IOException {
		// The two bytes after the tag are tried as a VR name; if none matches, they are the first
		// half of the 4-byte implicit length, so two more bytes complete it at offset 2.
		packing = buffer.readString(in, 2);
		if (ValueRepresentation.getVrByName(packing) == null) {
			buffer.read(in, 2, 2);
		} else {
			// Explicit form: skip the two reserved bytes, then read the 4-byte length into the
			// start of the buffer.
			buffer.read(in, 0, 2);
			buffer.read(in, 0, 4);
		}
		length = Util.getUnsignedInt(buffer.getBuffer(), byteOrder);
		if (length >= 0) {
			if (length == ITEM_LENGTH_UNDEFINED) {
				// Encapsulated pixel data
				ItemTag firstItem = (ItemTag) DataElement.readFrom(in,
						byteOrder);
				
				// Basic offset table
				long readSize = firstItem.getSize(); // item header
				// The basic offset table holds 4-byte entries, e.g. an item length of 16 gives 4
				// offsets; reading them moves the stream to the first fragment.
				long n = firstItem.length / 4;
				List<Long> offsetTable = new ArrayList<Long>();
				for (long i = 0; i < n; i++) {
					long offset = buffer.readUnsignedInt(in, byteOrder);
					// -1 means the stream ended before the table did.
					if (offset < 0) {
						break;
					}
					offsetTable.add(offset);
				}
				readSize += firstItem.length;
				DataElement item;
				do {
					item = DataElement.readFrom(in, byteOrder);
					readSize += item.getSize();
					if (item.vr.equals(ValueRepresentation.ITEM_TAG)) {
						byte[] frame = readFrameBytes(in, item.length);
						frames.add(frame);
						readSize += item.length;
					}
				} while (!item.vr
						.equals(ValueRepresentation.SEQUENCE_DELIMITER_TAG));
				// The undefined-length marker is replaced by the total bytes consumed, item
				// headers included.
				length = readSize;
			} else {
				// Frame(s)
				byte[] data = readFrameBytes(in, length);
				frames.add(data);
			}
		}
	}

	private static byte[] readFrameBytes(InputStream in, long len)
			throws IOException {
		// A frame is held in one byte array, so a length above Integer.MAX_VALUE cannot be stored.
		if (len < 0 || len > Integer.MAX_VALUE) {
			throw new IOException("Invalid pixel data length " + len);
		}
		int chunkSize = (int) Math.min(len, 65536);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		long remaining = len;
		while (remaining > 0) {
			int read = in.read(chunk, 0, (int) Math.min(remaining, chunkSize));
			// At end of stream the frame is returned shorter than len rather than failing.
			if (read < 0) {
				break;
			}
			out.write(chunk, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}

	/**
	 * Tag (4 bytes), VR (2), reserved (2) and length (4) plus the value; without a VR (implicit
	 * VR) the header is the tag and the length only.
	 */
	@Override
	public long getSize() {
		return (ValueRepresentation.getVrByName(packing) == null ? 8 : 12) + length;
	}

	public List<byte[]> getFrames() {
		return this.frames;
	}
}
