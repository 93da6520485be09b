// Stand-in for the host's interface: a service of a remote site.
package gov.va.med.imaging.proxy.services;

public interface ProxyService {
	ProxyServiceType getProxyServiceType();
}
