/*
 * Answers the version request by asking the service at the configured version path for XML. The
 * answer is returned unmarshalled as a DataSourceProviderVersion, and the parent's
 * getMillenniumAnswer builds and sends the request.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy.v1;

import gov.va.med.imaging.cm.DataSourceProviderVersion;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.services.ProxyServices;

import javax.ws.rs.core.MediaType;

/**
 * Asks the Cerner Millennium service for its version and returns what it answered.
 */
public class CernerMillenniumVersionRestProxyV1
	extends AbstractCernerMillenniumRestProxyV1
{
	public CernerMillenniumVersionRestProxyV1(ProxyServices proxyServices,
			CMWebServicesDataSourceConfiguration cernerServerConfiguration, boolean instanceUrlEscaped)
			throws ConnectionException {
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
	}

	@Override
	protected String getMillenniumPath()
	{
		// Read from the configuration on every call; the parent joins it below the service path.
		return getCernerServerConfiguration().getCernerVersionPath();
	}

	@Override
	public DataSourceProviderVersion getVersion(String routingTokenString) throws MethodException, ConnectionException
	{
		// XML is asked for because the answer is bound to DataSourceProviderVersion rather than
		// returned as text.
		return getMillenniumAnswer("getVersion", routingTokenString, DataSourceProviderVersion.class, MediaType.APPLICATION_XML_TYPE);
	}
}
