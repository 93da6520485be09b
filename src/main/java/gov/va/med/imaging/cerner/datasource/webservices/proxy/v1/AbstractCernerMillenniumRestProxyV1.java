/*
 * Sends one GET to the remote service and returns the answer as the class that a subclass asks
 * for. A subclass names only its path below the configured service path, then calls
 * getMillenniumAnswer with a method name, an answer class and an accept type. That method builds
 * the URL through getRestServicePath, reads the credentials and timeouts from the shared
 * configuration, and hands them to a new CernerBasicAuthRestGetClient.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy.v1;

import gov.va.med.imaging.cerner.datasource.proxy.rest.CernerBasicAuthRestGetClient;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.AbstractCernerWebServicesRestProxy;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.util.HashMap;

import javax.ws.rs.core.MediaType;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asks the Cerner Millennium service, at the path that a subclass names, with an HTTP GET using
 * basic authentication, and returns what it answered. The user and phrase are read from the
 * configuration on every call. No security or instance headers are added. An answer other than
 * 200 is a ConnectionException.
 */
abstract class AbstractCernerMillenniumRestProxyV1
	extends AbstractCernerWebServicesRestProxy
{
	private final static Logger logger = LogManager.getLogger(AbstractCernerMillenniumRestProxyV1.class);

	AbstractCernerMillenniumRestProxyV1(ProxyServices proxyServices,
			CMWebServicesDataSourceConfiguration cernerServerConfiguration, boolean instanceUrlEscaped)
			throws ConnectionException {
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
	}

	/**
	 * The path of this request below the service path.
	 */
	protected abstract String getMillenniumPath();

	@Override
	protected String getRestServicePath()
	{
		// With no service path set, or an empty one, the subclass path is used alone; otherwise
		// the two are joined by one slash, so "svc" and "health" give "svc/health".
		return getCernerServerConfiguration().getCernerServicePath() == null || getCernerServerConfiguration().getCernerServicePath().isEmpty() ?
			getMillenniumPath() : getCernerServerConfiguration().getCernerServicePath() + "/" + getMillenniumPath();
	}

	@Override
	protected void addSecurityContextToHeader(HttpClient client, HttpMethodBase httpMethod, boolean includeVistaSecurityContext)
	{
		// nothing to do
	}

	@Override
	protected void addOptionalInstanceHeaders(HttpMethodBase httpMethod)
	{
		// nothing to do
	}

	@Override
	protected ProxyServiceType getProxyServiceType()
	{
		// Every subclass is typed as metadata, and the client below is given the metadata timeout
		// to match.
		return ProxyServiceType.metadata;
	}

	protected <T> T getMillenniumAnswer(String methodName, String routingTokenString, Class<T> answerType, MediaType accept)
	throws ConnectionException
	{
		// The routing token is used only in this debug line; it has no effect on the URL or the
		// request.
		logger.debug(methodName + ", Transaction [" + TransactionContextFactory.get().getTransactionId() + "] initiated, routing token '[" + routingTokenString + "]'.");
		// The recorded name is the method name plus " V1", for example "getHealth V1".
		setDataSourceMethodAndVersion(methodName + " V1");

		String url = getWebResourceUrl(getRestServicePath(), new HashMap<String, String>());
		String user = getCernerServerConfiguration().getCernerServiceUser().getValue();
		String inphrase = getCernerServerConfiguration().getCernerServicePhrase().getValue();

		// A new client is made on every call, so the current timeouts and debug flag are always
		// the ones used.
		CernerBasicAuthRestGetClient getClient = new CernerBasicAuthRestGetClient(url, user, inphrase, accept,
				getConnectionTimeoutMs(), getMetadataTimeoutMs(), getCernerServerConfiguration().isCernerDebug());
		return getClient.executeRequest(answerType);
	}
}
