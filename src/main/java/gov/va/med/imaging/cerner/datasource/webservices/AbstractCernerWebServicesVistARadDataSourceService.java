/*
 * Deprecated base for a Cerner-backed VistARad image data source. It derives the web services
 * configuration from the master Cerner configuration on first use and caches it. getProxyServices
 * uses that configuration to build the proxy once and then caches the proxy as well. Each VistARad
 * image and text-file method throws UnsupportedServiceMethodException, so a subclass has to
 * override any retrieval it provides.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.AbstractCernerDataSourceService;
import gov.va.med.imaging.cerner.datasource.AbstractCernerProxyDataSourceService;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.CernerWebServicesProxyUtilities;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.cm.configuration.CernerMasterConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.ImageNearLineException;
import gov.va.med.imaging.core.interfaces.exceptions.ImageNotFoundException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.datasource.VistaRadImageDataSourceSpi;
import gov.va.med.imaging.datasource.exceptions.UnsupportedServiceMethodException;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.business.ImageStreamResponse;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.exchange.business.vistarad.ExamImage;
import gov.va.med.imaging.exchange.storage.DataSourceInputStream;
import gov.va.med.imaging.proxy.services.ProxyServices;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public abstract class AbstractCernerWebServicesVistARadDataSourceService 
extends AbstractCernerProxyDataSourceService
implements VistaRadImageDataSourceSpi
{
	/**
	 * Logs under the AbstractCernerDataSourceService category.
	 */
	private static final Logger logger = LogManager.getLogger(AbstractCernerDataSourceService.class);

	/**
	 * A cache filled by getCernerConfiguration; no constructor sets it.
	 */
	private CMWebServicesDataSourceConfiguration cMWebServicesDataSourceConfiguration;

	/**
	 * @param resolvedArtifactSource
	 */
	public AbstractCernerWebServicesVistARadDataSourceService(ResolvedArtifactSource resolvedArtifactSource, String protocol) 
	{
		super(resolvedArtifactSource, protocol);

		// The check runs after the superclass constructor; a non-ResolvedSite source fails with
		// UnsupportedOperationException.
		if(! (resolvedArtifactSource instanceof ResolvedSite) )
		{
			throw new UnsupportedOperationException("The artifact source must be an instance of ResolvedSite and it is a '" + resolvedArtifactSource.getClass().getSimpleName() + "'.");
		}
	}
	
	/**
	 * @return the cernerProxyServices
	 */
	protected ProxyServices getProxyServices()
	{
		// Built once and stored in the inherited cernerProxyServices field, which every later call
		// returns.
		if(cernerProxyServices == null)
		{
			// Reads the field before getCernerConfiguration fills it below, so a first call
			// normally logs false.
			logger.debug("configuration = " + (cMWebServicesDataSourceConfiguration != null));
			logger.debug("CMW configuration site# = " + getSite().getSiteNumber());
			logger.debug("CMW proxyName = " + getProxyName());
			logger.debug("CMW DataSourceVersion = " + getDataSourceVersion());
			logger.debug("CMW proxyServiceType = " + getProxyServiceType());
			
			// On a first call this getCernerConfiguration call is what triggers the cast and the
			// extraction of the web services configuration.
			cernerProxyServices = CernerWebServicesProxyUtilities.getProxyServices(getCernerConfiguration(), 
					getSite().getSiteNumber(), 
					getProxyName(), 
					getDataSourceVersion(), 
					getProxyServiceType());
		}
		return cernerProxyServices;
	}	

	/**
	 * The fixed name used in the proxy lookup; a subclass can override it.
	 */
	protected String getProxyName()
	{
		return "CAMM";
	}
	
	/**
	 * Works in two steps: cast the master configuration, then take its web services part. A
	 * non-master type throws ClassCastException, and a null master throws NullPointerException. A
	 * null web services part is not cached, so each call looks it up again.
	 */
	@Override
	protected CMWebServicesDataSourceConfiguration getCernerConfiguration()
	{
		if(cMWebServicesDataSourceConfiguration == null)
		{
			CernerMasterConfiguration masterConfig = (CernerMasterConfiguration)getConfiguration();
			this.cMWebServicesDataSourceConfiguration = masterConfig.getCMWebServicesDataSourceConfiguration();
		}
		return cMWebServicesDataSourceConfiguration;
	}

	/**
	 * Both getImage overloads, for an ExamImage and for an ImageURN, always throw
	 * UnsupportedServiceMethodException.
	 */
	@Override
	public ImageStreamResponse getImage(ExamImage image, ImageFormatQualityList requestFormatQuality)
			throws MethodException, ConnectionException 
	{
		throw new UnsupportedServiceMethodException(VistaRadImageDataSourceSpi.class , "getImage");
	}

	@Override
	public ImageStreamResponse getImage(ImageURN imageUrn, ImageFormatQualityList requestFormatQuality)
			throws MethodException, ConnectionException 
	{
		throw new UnsupportedServiceMethodException(VistaRadImageDataSourceSpi.class , "getImage");
	}

	/**
	 * Both text-file overloads throw as well, even though their signatures also declare the
	 * not-found and near-line exceptions.
	 */
	@Override
	public DataSourceInputStream getImageTXTFile(ExamImage image)
			throws MethodException, ConnectionException, ImageNotFoundException, 
			ImageNearLineException 
	{
		throw new UnsupportedServiceMethodException(VistaRadImageDataSourceSpi.class , "getImageTXTFile");
	}

	@Override
	public DataSourceInputStream getImageTXTFile(ImageURN imageUrn)
			throws MethodException, ConnectionException, ImageNotFoundException, 
			ImageNearLineException 
	{
		throw new UnsupportedServiceMethodException(VistaRadImageDataSourceSpi.class , "getImageTXTFile");
	}
}
