package com.samsung.dicom;

/**
 * A DICOM's data tags are ordered by groups and elements: by group then element. So the DICOM
 * tag is composed by a group and an element.
 */
public class DicomTag {
    private int group;
    private int element;

    public DicomTag(int group, int element) {
        this.group = group;
        this.element = element;
    }

    public int getGroup() {
        return group;
    }

    public int getElement() {
        return element;
    }

    @Override
    public int hashCode() {
        // Equal tags give equal hashes, but for group values below 0x10000 only the element
        // counts, e.g. (0x0010, 0x0020) hashes to 0x0020.
        int result = 0;

        // Leave the high word.
        result |= group & 0xFFFF0000;

        // Then get the low word.
        result |= element & 0x0000FFFF;

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (this != obj) {
            if (!(obj instanceof DicomTag)) {
                result = false;
            }
            else {
                DicomTag other = (DicomTag)obj;

                if ((other.group != this.group) ||
                    (other.element != this.element)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Both parts print in decimal, e.g. (0x0010, 0x0020) prints as (16, 32).
        return "(" + group + ", " + element + ")";
    }
}
