// Stand-in for the host's class: the services of a Cerner site.
package gov.va.med.imaging.cerner.datasource.proxy;

import gov.va.med.imaging.proxy.services.ProxyServices;

public class CernerProxyServices extends ProxyServices {
	public CernerProxyServices(String siteNumber) { super(siteNumber); }
}
