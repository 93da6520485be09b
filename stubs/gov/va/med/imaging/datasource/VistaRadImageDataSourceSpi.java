// Stand-in for the host's interface: a VistARad image data source.
package gov.va.med.imaging.datasource;

import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.business.ImageStreamResponse;
import gov.va.med.imaging.exchange.business.vistarad.ExamImage;
import gov.va.med.imaging.exchange.storage.DataSourceInputStream;

public interface VistaRadImageDataSourceSpi {
	ImageStreamResponse getImage(ExamImage image, ImageFormatQualityList requestFormatQuality) throws MethodException, ConnectionException;
	ImageStreamResponse getImage(ImageURN imageUrn, ImageFormatQualityList requestFormatQuality) throws MethodException, ConnectionException;
	DataSourceInputStream getImageTXTFile(ExamImage image) throws MethodException, ConnectionException;
	DataSourceInputStream getImageTXTFile(ImageURN imageUrn) throws MethodException, ConnectionException;
}
