/*
 * Supplies the proxy connection for a Cerner-backed image data source that is set up with a web
 * services configuration. The constructor stores that configuration and accepts only a
 * ResolvedSite source, and getProxyServices builds the proxy from it once and then caches it.
 * Subclasses add the image retrieval methods on top of this connection.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.AbstractCernerDataSourceService;
import gov.va.med.imaging.cerner.datasource.AbstractCernerProxyDataSourceService;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.CernerWebServicesProxyUtilities;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.datasource.ImageDataSourceSpi;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.proxy.services.ProxyServices;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCernerWebServicesGenericImageDataSourceService 
extends AbstractCernerProxyDataSourceService
implements ImageDataSourceSpi
{
	/**
	 * Log output goes under the AbstractCernerDataSourceService category, not this class.
	 */
	private static final Logger logger = LogManager.getLogger(AbstractCernerDataSourceService.class);

	/**
	 * Set only by the constructor and read in getProxyServices, both for the site number and for
	 * the proxy lookup.
	 */
	private CMWebServicesDataSourceConfiguration cMWebServicesDataSourceConfiguration;

	/**
	 * The artifact source must be a ResolvedSite.
	 * 
	 * @param resolvedArtifactSource
	 */
	public AbstractCernerWebServicesGenericImageDataSourceService(ResolvedArtifactSource resolvedArtifactSource, String protocol,
			CMWebServicesDataSourceConfiguration cMWebServicesDataSourceConfiguration) 
	{
		super(resolvedArtifactSource, protocol);
		this.cMWebServicesDataSourceConfiguration = cMWebServicesDataSourceConfiguration;

		// The check runs after the superclass constructor has already taken the source, so any
		// other source type fails here with UnsupportedOperationException.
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
		// Builds the proxy once into the inherited cernerProxyServices field, and every later call
		// returns that same object.
		if(cernerProxyServices == null)
		{
			logger.debug("configuration = " + (cMWebServicesDataSourceConfiguration != null));
			logger.debug("CMW configuration site# = " + getSite().getSiteNumber());
			logger.debug("CMW proxyName = " + getProxyName());
			logger.debug("CMW DataSourceVersion = " + getDataSourceVersion());
			logger.debug("CMW proxyServiceType = " + getProxyServiceType());
			
			// The site number passed in comes from the configuration's Cerner site number, not
			// from getSite(), even though the debug line above logs getSite()'s number.
			cernerProxyServices = CernerWebServicesProxyUtilities.getProxyServices(cMWebServicesDataSourceConfiguration, 
					cMWebServicesDataSourceConfiguration.getCernerSiteNumber(), 
					getProxyName(), 
					getDataSourceVersion(), 
					getProxyServiceType());
		}
		return cernerProxyServices;
	}	

	/**
	 * A fixed proxy name that is passed to the proxy lookup; subclasses can override it to select
	 * a different proxy.
	 */
	protected String getProxyName()
	{
		return "CAMM";
	}
	
}
