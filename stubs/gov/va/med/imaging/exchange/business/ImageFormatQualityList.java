// Stand-in for the host's class: the formats a request accepts, most wanted first.
package gov.va.med.imaging.exchange.business;

import java.util.ArrayList;

public class ImageFormatQualityList extends ArrayList<ImageFormatQuality> {
	private static final long serialVersionUID = 1L;
}
