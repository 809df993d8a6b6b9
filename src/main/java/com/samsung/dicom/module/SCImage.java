/*
 * A module with no attributes or methods of its own; all behavior comes from AbstractDicomModule.
 */
package com.samsung.dicom.module;

public class SCImage extends AbstractDicomModule
{

}
