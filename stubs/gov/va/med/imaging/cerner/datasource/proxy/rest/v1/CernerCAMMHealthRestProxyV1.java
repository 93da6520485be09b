// Stand-in for the host's class: asks the CAMM service, at the CAMM configuration's address, for its health.
package gov.va.med.imaging.cerner.datasource.proxy.rest.v1;

import gov.va.med.imaging.cerner.datasource.proxy.rest.CernerBasicAuthRestGetClient;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.proxy.services.ProxyServices;

import javax.ws.rs.core.MediaType;

public class CernerCAMMHealthRestProxyV1 {
	private final CMWebServicesDataSourceConfiguration cammConfiguration;

	public CernerCAMMHealthRestProxyV1(ProxyServices proxyServices, CMWebServicesDataSourceConfiguration cammConfiguration,
			boolean instanceUrlEscaped) {
		this.cammConfiguration = cammConfiguration;
	}

	public String getCammHealth(String routingTokenString) throws ConnectionException {
		return CernerBasicAuthRestGetClient.forServicePath(cammConfiguration, cammConfiguration.getCammHealthPath(), MediaType.TEXT_PLAIN_TYPE)
			.executeRequest(String.class);
	}
}
