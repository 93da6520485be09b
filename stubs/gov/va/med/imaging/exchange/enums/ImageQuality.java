// Stand-in for the host's enum: the qualities an image can be asked in.
package gov.va.med.imaging.exchange.enums;

public enum ImageQuality { THUMBNAIL, REFERENCE, DIAGNOSTIC, DIAGNOSTICUNCOMPRESSED }
