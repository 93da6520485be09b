// Stand-in for the host's class: an image format with a quality; equal when both are.
package gov.va.med.imaging.exchange.business;

import gov.va.med.imaging.exchange.enums.ImageFormat;
import gov.va.med.imaging.exchange.enums.ImageQuality;

public record ImageFormatQuality(ImageFormat imageFormat, ImageQuality imageQuality) {}
