package com.samsung.dicom.data;

import com.samsung.dicom.data.sequence.ItemDelimiterTag;
import com.samsung.dicom.data.sequence.ItemTag;
import com.samsung.dicom.data.sequence.SequenceDelimiterTag;

/**
 * The DICOM value representations, each with the DataElement class that reads
 * it and, for binary numbers, the size of one value in bytes. The pseudo VRs
 * after UT mark elements that carry no VR of their own.
 */
public enum ValueRepresentation {

	AE(ApplicationEntity.class, 0),
	AS(AgeString.class, 0),
	AT(AttributeTag.class, 0),
	CS(CodeString.class, 0),
	DA(Date.class, 0),
	DS(DecimalString.class, 0),
	DT(DateTime.class, 0),
	FD(FloatingPointDouble.class, 8),
	FL(FloatingPointSingle.class, 4),
	IS(IntegerString.class, 0),
	LO(LongString.class, 0),
	LT(LongText.class, 0),
	OB(OtherByteString.class, 0),
	OF(OtherFloatString.class, 0),
	OW(OtherWordString.class, 0),
	PN(PersonName.class, 0),
	SH(ShortString.class, 0),
	SL(SignedLong.class, 4),
	SQ(SequenceOfItems.class, 0),
	SS(SignedShort.class, 2),
	ST(ShortText.class, 0),
	TM(Time.class, 0),
	UI(UniqueIdentifier.class, 0),
	UL(UnsignedLong.class, 4),
	UN(Unknown.class, 0),
	US(UnsignedShort.class, 2),
	UT(UnlimitedText.class, 0),

	IMPLICIT(DataElementImplicit.class, 0),
	HEADER(Header.class, 0),
	PIXEL_DATA(PixelData.class, 0),
	ITEM_TAG(ItemTag.class, 0),
	ITEM_DELIMITER_TAG(ItemDelimiterTag.class, 0),
	SEQUENCE_DELIMITER_TAG(SequenceDelimiterTag.class, 0);

	private final Class<? extends DataElement> deClass;
	private final int size;

	ValueRepresentation(Class<? extends DataElement> deClass, int size) {

		this.deClass = deClass;
		this.size = size;
	}

	/**
	 * Returns the VR whose two-letter code is name, or null for anything else
	 * (the pseudo VRs have no code).
	 */
	public static ValueRepresentation getVrByName(String name) {

		if (name != null && name.length() == 2) {

			for (ValueRepresentation vr : values()) {

				if (vr.ordinal() <= UT.ordinal() && vr.name().equals(name)) {

					return vr;
				}
			}
		}

		return null;
	}

	public Class<? extends DataElement> getDeClass() {

		return deClass;
	}

	/**
	 * Returns the size in bytes of one binary value, 0 for string VRs.
	 */
	public long getSize() {

		return size;
	}

	public String getStringVr() {

		return name();
	}
}
