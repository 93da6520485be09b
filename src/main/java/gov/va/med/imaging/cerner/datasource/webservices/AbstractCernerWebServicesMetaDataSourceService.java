/*
 * Base for the Cerner metadata data source that answers the CM health and version queries. It
 * takes its settings from the master Cerner configuration, which it reads lazily and caches, and
 * builds its proxy from the web services part of that configuration plus the resolved site's
 * number. Each health and version method throws UnsupportedServiceMethodException, so a subclass
 * must override any query it supports.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.RoutingToken;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.AbstractCernerDataSourceService;
import gov.va.med.imaging.cerner.datasource.AbstractCernerProxyDataSourceService;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.CernerWebServicesProxyUtilities;
import gov.va.med.imaging.cm.DataSourceProviderVersion;
import gov.va.med.imaging.cm.configuration.CernerMasterConfiguration;
import gov.va.med.imaging.cm.datasource.CMServicesMetaDataSourceSpi;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.datasource.exceptions.UnsupportedServiceMethodException;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.proxy.services.ProxyServices;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCernerWebServicesMetaDataSourceService 
extends AbstractCernerProxyDataSourceService
implements CMServicesMetaDataSourceSpi
{
	private static final Logger logger = LogManager.getLogger(AbstractCernerDataSourceService.class);

	/**
	 * Stays null until the first call to getCernerConfiguration, which fills it from
	 * getConfiguration().
	 */
	private CernerMasterConfiguration cernerMasterConfiguration;

	/**
	 * The artifact source must be a ResolvedSite.
	 * 
	 * @param resolvedArtifactSource
	 */
	public AbstractCernerWebServicesMetaDataSourceService(ResolvedArtifactSource resolvedArtifactSource, String protocol) 
	{
		super(resolvedArtifactSource, protocol);

		// The superclass constructor runs first; any source that is not a ResolvedSite is then
		// rejected with UnsupportedOperationException.
		if(! (resolvedArtifactSource instanceof ResolvedSite) )
			throw new UnsupportedOperationException("The artifact source must be an instance of ResolvedSite and it is a '" + resolvedArtifactSource.getClass().getSimpleName() + "'.");
	}
	
	/**
	 * @return the cernerProxyServices
	 */
	protected ProxyServices getProxyServices() 
	{
		// Created on the first call and reused afterwards through the inherited
		// cernerProxyServices field.
		if(cernerProxyServices == null)
		{
			// This runs before getCernerConfiguration is called below, so on a first call it logs
			// false unless the configuration was already cached by an earlier call.
			logger.debug("configuration = " + (cernerMasterConfiguration != null));
			logger.debug("CMW configuration site# = " + getSite().getSiteNumber());
			logger.debug("CMW proxyName = " + getProxyName());
			logger.debug("CMW DataSourceVersion = " + getDataSourceVersion());
			logger.debug("CMW proxyServiceType = " + getProxyServiceType());
			
			// Unlike the generic image service, the site number here comes from the resolved site,
			// and the web services settings are taken from the master configuration.
			cernerProxyServices = CernerWebServicesProxyUtilities.getProxyServices(getCernerConfiguration().getCMWebServicesDataSourceConfiguration(), 
					getSite().getSiteNumber(), 
					getProxyName(), 
					getDataSourceVersion(), 
					getProxyServiceType());
		}
		return cernerProxyServices;
	}
	
	protected String getProxyName()
	{
		return "CAMM";
	}
	
	/**
	 * Casts whatever getConfiguration() returns, so any other configuration type throws
	 * ClassCastException. A null result is not cached, and the lookup is tried again on the next
	 * call.
	 */
	@Override
	protected CernerMasterConfiguration getCernerConfiguration()
	{
		if(cernerMasterConfiguration == null)
		{
			this.cernerMasterConfiguration = (CernerMasterConfiguration)getConfiguration();
		}
		return cernerMasterConfiguration;
	}
	
	/**
	 * This method and the three after it always throw, naming CMServicesMetaDataSourceSpi and the
	 * method so the caller can see which query is unavailable.
	 */
	public String getCAMMHealth(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		throw new UnsupportedServiceMethodException(CMServicesMetaDataSourceSpi.class , "getCAMMHealth");
	}

	public DataSourceProviderVersion getCAMMVersion(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		throw new UnsupportedServiceMethodException(CMServicesMetaDataSourceSpi.class , "getCAMMVersion");
	}

	public String getMillenniumHealth(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		throw new UnsupportedServiceMethodException(CMServicesMetaDataSourceSpi.class , "getMillenniumHealth");
	}

	public DataSourceProviderVersion getMillenniumVersion(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		throw new UnsupportedServiceMethodException(CMServicesMetaDataSourceSpi.class , "getMillenniumVersion");
	}
}
