// Stand-in for the host's enum: image types and their numbers.
package gov.va.med.imaging.exchange.enums;

public enum VistaImageType {
	DICOM(100);

	private final int imageType;

	VistaImageType(int imageType) { this.imageType = imageType; }

	public int getImageType() { return imageType; }
}
