// Stand-in for the host's class: the DICOM to JPEG conversion is not rebuilt; this keeps the
// requested formats that the data source can give as they are.
package gov.va.med.imaging.router.util;

import gov.va.med.imaging.exchange.business.ImageFormatQuality;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.enums.ImageFormat;

public class ConvertDicomStreamToJpeg {
	public static ImageFormatQualityList pruneRequestListToAcceptableFormats(ImageFormatQualityList requested) {
		ImageFormatQualityList acceptable = new ImageFormatQualityList();
		for (ImageFormatQuality formatQuality : requested)
			if (formatQuality.imageFormat() == ImageFormat.DICOM || formatQuality.imageFormat() == ImageFormat.JPEG)
				acceptable.add(formatQuality);
		return acceptable;
	}
}
