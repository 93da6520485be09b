// Stand-in for the host's class: an image stream with its quality and media type.
package gov.va.med.imaging.exchange.business;

import gov.va.med.imaging.exchange.enums.ImageQuality;
import gov.va.med.imaging.exchange.storage.ByteBufferBackedImageInputStream;

public class ImageStreamResponse {
	private final ByteBufferBackedImageInputStream imageStream;
	private final ImageQuality imageQuality;
	private String mediaType;

	public ImageStreamResponse(ByteBufferBackedImageInputStream imageStream, ImageQuality imageQuality) {
		this.imageStream = imageStream;
		this.imageQuality = imageQuality;
	}

	public ByteBufferBackedImageInputStream getImageStream() { return imageStream; }
	public ImageQuality getImageQuality() { return imageQuality; }
	public String getMediaType() { return mediaType; }
	public void setMediaType(String mediaType) { this.mediaType = mediaType; }
}
