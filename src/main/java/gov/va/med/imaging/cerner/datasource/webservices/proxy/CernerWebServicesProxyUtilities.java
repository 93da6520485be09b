/*
 * Builds the proxy-service registry for a Cerner data source. It creates a CernerProxyServices
 * keyed on the configured Cerner site number, records the data-source version and service name,
 * and adds one metadata and one image service entry.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.imaging.cerner.datasource.proxy.CernerProxyServices;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CernerWebServicesProxyUtilities 
{
	private static final Logger logger = LogManager.getLogger(CernerWebServicesProxyUtilities.class);
	private static final String VERSION_CHECKED = "CHECKED"; 
	private static final String VERSION_NOT_CHECKED = "NOTCHECKED";
	private static final String versionChecked = VERSION_NOT_CHECKED;
	@SuppressWarnings("unused")
	private static final boolean versionCompatible = false;

	public static ProxyServices getProxyServices(CMWebServicesDataSourceConfiguration cernerServerConfiguration, String siteNumber, String serviceName, String datasourceVersion, ProxyServiceType proxyServiceType)
	{	
		// The registry is keyed on the Cerner site number from the configuration.
		String alienSiteNumber = cernerServerConfiguration.getCernerSiteNumber();
		CernerProxyServices proxyServices = new CernerProxyServices(alienSiteNumber);
		proxyServices.setDataSourceVersion(datasourceVersion);
		proxyServices.setServiceName(serviceName);

		// Both entries are built from the same configuration, so the metadata and image services
		// resolve to the same protocol, host and port and differ only in type.
		proxyServices.add(new CernerWebServicesProxyService(cernerServerConfiguration, ProxyServiceType.metadata));
		proxyServices.add(new CernerWebServicesProxyService(cernerServerConfiguration, ProxyServiceType.image));

		return proxyServices;
	}
	
}
