/*
 * Answers health and version queries for two Cerner back ends, Millennium and CAMM, each through
 * its own REST proxy. Every public query turns the routing token into its string form and passes
 * it to a proxy obtained from a lazy accessor. Each accessor builds its proxy on first use from
 * the base class's proxy services and from either the Millennium web services configuration or the
 * CAMM configuration, then caches it in a field. No two of the four queries share a proxy, so each
 * reaches its own endpoint.
 */
package gov.va.med.imaging.cerner.datasource.webservices.v1;

import gov.va.med.RoutingToken;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.proxy.rest.v1.CernerCAMMHealthRestProxyV1;
import gov.va.med.imaging.cerner.datasource.proxy.rest.v1.CernerCAMMVersionRestProxyV1;
import gov.va.med.imaging.cerner.datasource.webservices.AbstractCernerWebServicesMetaDataSourceService;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.v1.CernerMillenniumHealthRestProxyV1;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.v1.CernerMillenniumVersionRestProxyV1;
import gov.va.med.imaging.cm.DataSourceProviderVersion;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;
import gov.va.med.imaging.url.cm.CMConnection;

import java.net.URLConnection;

/**
 * MetaData service for CERNER Meta data requests.
 * 
 */
public class CernerWebServicesMetaDataSourceServiceV1
extends AbstractCernerWebServicesMetaDataSourceService
{

	public static final String SUPPORTED_PROTOCOL = "cm";
	private static final String DATASOURCE_VERSION = "1";
	/**
	 * Connection built once at construction from the base class's metadata URL and never replaced,
	 * since the field is final.
	 */
	private final URLConnection cammConnection;

	/**
	 * Millennium proxies, null until their accessor first runs and then reused for every later
	 * query.
	 */
	private CernerMillenniumHealthRestProxyV1 cernerMillenniumHealthRestProxyV1 = null;
	private CernerMillenniumVersionRestProxyV1 cernerMillenniumVersionRestProxyV1 = null;

	// CAMM Endpoints
	private CernerCAMMHealthRestProxyV1 cernerCAMMHealthRestProxyV1 = null;
	/**
	 * CAMM proxies, created on first use by getCAMMHealthProxy and getCAMMVersionProxy.
	 */
	private CernerCAMMVersionRestProxyV1 cernerCAMMVersionRestProxyV1 = null;

	/**
	 * @param resolvedArtifactSource
	 * @param protocol
	 */
	public CernerWebServicesMetaDataSourceServiceV1(ResolvedArtifactSource resolvedArtifactSource,
			String protocol)
	{
		super(resolvedArtifactSource, protocol);
		// Runs after the superclass constructor, so getMetadataUrl sees whatever state that
		// constructor set up.
		this.cammConnection = new CMConnection(this.getMetadataUrl());
	}

	/* (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.ProxyDataSourceService#getProxy()
	 */
	@Override
	protected Object getProxy()
	throws ConnectionException 
	{
		return null;
	}
	/*
	 * This returns the Cerner Millennium Health proxy service.
	 * This does NOT expose the CAMM Health proxy service.
	 * @return
	 */
	protected CernerMillenniumHealthRestProxyV1 getMillenniumHealthProxy()
	throws ConnectionException
	{
		// When no proxy services exist it throws ConnectionException naming the site and leaves
		// the field null, so the next call retries.
		if(cernerMillenniumHealthRestProxyV1 == null)
		{
			ProxyServices proxyServices = this.getProxyServices();
			if(proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			// The Millennium proxies take the web services data source configuration held inside
			// the Cerner configuration.
			cernerMillenniumHealthRestProxyV1 = new CernerMillenniumHealthRestProxyV1(proxyServices, this.getCernerConfiguration().getCMWebServicesDataSourceConfiguration(),false);
		}
		return cernerMillenniumHealthRestProxyV1;
	}

	/*
	 * This returns the Cerner CAMM Health proxy service
	 * @return
	 */
	protected CernerCAMMHealthRestProxyV1 getCAMMHealthProxy()
	throws ConnectionException
	{
		if(cernerCAMMHealthRestProxyV1 == null)
		{
			ProxyServices proxyServices = this.getProxyServices();
			if(proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			// The CAMM proxies take the CAMM configuration instead of the Millennium one.
			cernerCAMMHealthRestProxyV1 = new CernerCAMMHealthRestProxyV1(proxyServices, this.getCernerConfiguration().getCammConfiguration(),false);
		}
		return cernerCAMMHealthRestProxyV1;
	}

	/*
	 * This returns the Cerner Millennium Version proxy service.
	 * This does NOT expose the CAMM Version proxy service.
	 * @return
	 */
	protected CernerMillenniumVersionRestProxyV1 getMillenniumVersionProxy()
	throws ConnectionException
	{
		if(cernerMillenniumVersionRestProxyV1 == null)
		{
			ProxyServices proxyServices = this.getProxyServices();
			if(proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			cernerMillenniumVersionRestProxyV1 = new CernerMillenniumVersionRestProxyV1(proxyServices,this.getCernerConfiguration().getCMWebServicesDataSourceConfiguration(),false);
		}
		return cernerMillenniumVersionRestProxyV1;
	}

	/*
	 * This returns the Cerner CAMM Version proxy service
	 * @return
	 */
	protected CernerCAMMVersionRestProxyV1 getCAMMVersionProxy()
	throws ConnectionException {
		// Same lazy build, null check and caching as the other three accessors.
		if (cernerCAMMVersionRestProxyV1 == null) {
			ProxyServices proxyServices = this.getProxyServices();
			if (proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			cernerCAMMVersionRestProxyV1 = new CernerCAMMVersionRestProxyV1(proxyServices,this.getCernerConfiguration().getCammConfiguration(),false);
		}
		return cernerCAMMVersionRestProxyV1;
	}


	@Override
	protected ProxyServiceType getProxyServiceType()
	{
		// Marks this as a metadata-type service for the base class, as opposed to the image type
		// used by the image service.
		return ProxyServiceType.metadata;
	}


	/*
	 * This returns a constant "1" to identify the version of the
	 * data source used for CERNER
	 * (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.VersionedDataSourceService#getDataSourceVersion()
	 */
	@Override
	protected String getDataSourceVersion() {
		return DATASOURCE_VERSION; 
	}

	/* (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.VersionedDataSourceService#isVersionCompatible()
	 */
	@Override
	public boolean isVersionCompatible() throws gov.va.med.imaging.core.interfaces.exceptions.SecurityException {
		// Every version is accepted unconditionally.
		return true;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.MetaDataSourceService#getCAMMHealth(gov.va.med.RoutingToken)
	 */
	@Override
	public String getCAMMHealth(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		TransactionContextFactory.get();
		
		// Delegates to the CAMM health proxy with the routing token in string form and returns its
		// text unchanged.
		return getCAMMHealthProxy().getCammHealth(globalRoutingToken.toRoutingTokenString());
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.MetaDataSourceService#getCAMMVersion(gov.va.med.RoutingToken)
	 */
	@Override
	public DataSourceProviderVersion 
	getCAMMVersion(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		TransactionContextFactory.get();
		
		// Returns the CAMM provider version exactly as the CAMM version proxy reports it.
		return getCAMMVersionProxy().getCammVersion(globalRoutingToken.toRoutingTokenString());
	}

	
	@Override
	public String getMillenniumHealth(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		TransactionContextFactory.get();
		
		// Goes to the Millennium health proxy, never the CAMM one.
		return getMillenniumHealthProxy().getHealth(globalRoutingToken.toRoutingTokenString());
	}

	
	@Override
	public DataSourceProviderVersion
	getMillenniumVersion(RoutingToken globalRoutingToken)
	throws MethodException, ConnectionException 
	{
		TransactionContextFactory.get();
		
		// Returns the Millennium provider version from the Millennium version proxy.
		return getMillenniumVersionProxy().getVersion(globalRoutingToken.toRoutingTokenString());
	}	

	
}
