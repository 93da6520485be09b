/*
 * Proxy-service entry that copies the Cerner protocol, service host and service port from the
 * configuration into the inherited AbstractProxyService fields, together with the service type it
 * is given, so each registered service describes the same endpoint.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.proxy.services.AbstractProxyService;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;

public class CernerWebServicesProxyService
extends AbstractProxyService
implements ProxyService
{
	public CernerWebServicesProxyService(CMWebServicesDataSourceConfiguration cernerServerConfiguration, ProxyServiceType proxyServiceType)
	{
		super();
		this.protocol = cernerServerConfiguration.getCernerProtocol();
		this.host = cernerServerConfiguration.getCernerServiceHost();
		this.port = cernerServerConfiguration.getCernerServicePort();
		this.proxyServiceType = proxyServiceType;
	}
	
}
