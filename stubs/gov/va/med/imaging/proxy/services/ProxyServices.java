// Stand-in for the host's class: the services of one remote site.
package gov.va.med.imaging.proxy.services;

import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class ProxyServices {
	private final String siteNumber;
	private final List<ProxyService> services = new ArrayList<ProxyService>();
	private String dataSourceVersion;
	private String serviceName;

	public ProxyServices(String siteNumber) { this.siteNumber = siteNumber; }

	public void add(ProxyService service) { services.add(service); }

	public ProxyService getProxyService(ProxyServiceType type) throws ProxyServiceNotFoundException {
		for (ProxyService service : services)
			if (service.getProxyServiceType() == type)
				return service;
		throw new ProxyServiceNotFoundException("Site " + siteNumber + " has no " + type + " service for " + serviceName + " " + dataSourceVersion + ".");
	}

	public void setDataSourceVersion(String dataSourceVersion) { this.dataSourceVersion = dataSourceVersion; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
}
