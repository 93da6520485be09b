// Stand-in for the host's enum: the media types an image is answered in.
package gov.va.med;

public enum MediaType {
	APPLICATION_DICOM("application/dicom"), IMAGE_JPEG("image/jpeg");

	private final String mimeType;

	MediaType(String mimeType) { this.mimeType = mimeType; }

	@Override
	public String toString() { return mimeType; }
}
