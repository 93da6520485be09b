/*
 * Fetches one thumbnail from the Cerner service with an HTTP GET using basic authentication, and
 * returns it as a sized stream held in memory. getThumbnail builds the URL from getRestServicePath
 * through the inherited getWebResourceUrl, adds the UIDs and device ID as query parameters, and
 * checks the reply status before buffering the body. The configuration inherited from
 * AbstractCernerWebServicesRestProxy supplies the credentials, timeouts and debug flag. The header
 * hooks add nothing, and the proxy service is resolved under the image type.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy.v1;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import gov.va.med.imaging.SizedInputStream;
import gov.va.med.imaging.cerner.datasource.proxy.rest.CernerBasicAuthRestGetClient;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.AbstractCernerWebServicesRestProxy;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContext;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CernerGetThumbnailRestProxyV1
	extends AbstractCernerWebServicesRestProxy
{
	private final static Logger logger = LogManager.getLogger(CernerGetThumbnailRestProxyV1.class);

	public CernerGetThumbnailRestProxyV1(ProxyServices proxyServices,
			CMWebServicesDataSourceConfiguration cernerServerConfiguration, boolean instanceUrlEscaped)
			throws ConnectionException {
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
	}

	@Override
	protected String getRestServicePath()
	{
		// When the service path is empty, the thumbnail path is used on its own so no leading slash
		// appears. "svc" and "thumb" give "svc/thumb", while "" and "thumb" give "thumb".
		return getCernerServerConfiguration().getCernerServicePath().isEmpty() ? getCernerServerConfiguration().getCernerThumbnailPath() :
			getCernerServerConfiguration().getCernerServicePath() + "/" +
				getCernerServerConfiguration().getCernerThumbnailPath();
	}

	@Override
	public ProxyService getProxyService()
	{
		// Returns the service registered for the image type, or null when the lookup throws
		// ProxyServiceNotFoundException, so callers must handle null.
		try
		{
			return proxyServices.getProxyService(getProxyServiceType());
		}
		catch(ProxyServiceNotFoundException psnfX)
		{
			return null;
		}
	}

	/**
	 * No header is added: the credentials are handed to the basic-auth client built in
	 * getThumbnail instead.
	 */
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
		return ProxyServiceType.image;
	}

	/**
	 * Returns null when the client yields no stream and throws ConnectionException for any status
	 * other than 200. Otherwise it returns the whole body together with its byte count.
	 */
	@Override
	public SizedInputStream getThumbnail(String routingTokenString, String studyInstanceUID, String sopInstanceUID, String deviceId)
		throws MethodException, ConnectionException
	{
		TransactionContext transactionContext = TransactionContextFactory.get();
		logger.debug("getThumbnail, Transaction ["+ transactionContext.getTransactionId() +"] initiated, patient to '["+routingTokenString+"]'." );

		Map<String, String> urlParameterKeyValues = new HashMap<String, String>();
		// The parameter map stays empty; the UIDs and device ID are sent as query parameters
		// below.
		String url = getWebResourceUrl(getRestServicePath(), urlParameterKeyValues);

		// put in the necessary parameters U need to send to Cerner
		MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
		// A null UID is omitted from the query rather than sent as an empty value.
		if (sopInstanceUID != null)
			queryParams.add("sopInsUID", sopInstanceUID);
		if (studyInstanceUID != null)
			queryParams.add("studyInsUID", studyInstanceUID);
		// A device ID that is null or "0" is not sent, so the service then receives no deviceID
		// parameter at all.
		if ((null != deviceId) && (!"0".equals(deviceId)))
		{
			queryParams.add("deviceID", deviceId);
		}
		// The basic-auth user and phrase are read from the configuration on each request.
		String user = getCernerServerConfiguration().getCernerServiceUser().getValue();
		String inphrase = getCernerServerConfiguration().getCernerServicePhrase().getValue();

		CernerBasicAuthRestGetClient getClient = new CernerBasicAuthRestGetClient(url, user, inphrase, MediaType.WILDCARD_TYPE,
						queryParams, getConnectionTimeoutMs(), getMetadataTimeoutMs(), getCernerServerConfiguration().isCernerDebug());

		InputStream inputStream = getClient.getInputStreamResponse();

		// A missing stream is logged as an error and answered with null rather than an exception,
		// so callers must check for it.
		if (inputStream == null)
		{
			logger.error("getThumbnail - Got null results from Cerner for Study IUID = "+(studyInstanceUID==null?"null":studyInstanceUID)+" and SOP IUID = "+(sopInstanceUID==null?"null":sopInstanceUID)+" with deviceId = "+(deviceId==null?"null":deviceId));
			return null;
		}


		Response.StatusType responseStatusType = getClient.getResponseStatus();
		// Any status except 200 is a failure, including other 2xx codes such as 204.
		if (responseStatusType.getStatusCode() != ClientResponse.Status.OK.getStatusCode())
		{
			logger.debug("getThumbnail FAILED with error: "+responseStatusType.getStatusCode()+" - "+responseStatusType.getReasonPhrase()+
					" for Study IUID = "+(studyInstanceUID==null?"null":studyInstanceUID)+" and SOP IUID = "+(sopInstanceUID==null?"null":sopInstanceUID)+" with deviceId = "+(deviceId==null?"null":deviceId));
			// The response is closed first so the connection is not left with an unread body; a
			// failed close is only logged, and the ConnectionException is still thrown.
			try
			{
				inputStream.close();
			}
			catch (IOException ioX)
			{
				logger.debug("getThumbnail - could not close the response: " + ioX.getMessage());
			}
			throw new ConnectionException("getThumbnail - ConnectionException: " + responseStatusType.toString());
		}

		SizedInputStream result = null;
		try
		{
			// The whole thumbnail is read, so the size recorded is its length. A failure here sets
			// response code 406 and is rethrown as a MethodException.
			byte[] bytes = inputStream.readAllBytes();
			result = new SizedInputStream(new ByteArrayInputStream(bytes), bytes.length);
		}
		catch (Exception X)
		{
			TransactionContextFactory.get().setResponseCode("406");
			throw new MethodException(X);
		}
		return result;
	}
}
