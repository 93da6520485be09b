// Stand-in for the host's enum: the formats an image can be asked in.
package gov.va.med.imaging.exchange.enums;

public enum ImageFormat { DICOM, JPEG, TGA, PDF }
