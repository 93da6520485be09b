// Stand-in for the host's class: a service at a protocol, host and port.
package gov.va.med.imaging.proxy.services;

public abstract class AbstractProxyService implements ProxyService {
	protected String protocol;
	protected String host;
	protected int port;
	protected ProxyServiceType proxyServiceType;

	@Override
	public ProxyServiceType getProxyServiceType() { return proxyServiceType; }
}
