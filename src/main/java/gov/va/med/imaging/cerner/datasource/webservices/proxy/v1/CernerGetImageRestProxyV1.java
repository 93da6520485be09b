/*
 * Fetches one image object from the Cerner image service with an HTTP GET using basic
 * authentication, and returns it as a sized stream held in memory. getImageObject turns the path
 * from getRestServicePath into a URL through the inherited getWebResourceUrl, adds the UIDs and
 * device ID as query parameters, and checks the reply status before buffering the body. The
 * configuration inherited from AbstractCernerWebServicesRestProxy supplies the credentials,
 * timeouts and debug flag. The header hooks add nothing, and the proxy service is resolved under
 * the image type.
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

public class CernerGetImageRestProxyV1
	extends AbstractCernerWebServicesRestProxy
{
	private final static Logger logger = LogManager.getLogger(CernerGetImageRestProxyV1.class);


	public CernerGetImageRestProxyV1(ProxyServices proxyServices,
			CMWebServicesDataSourceConfiguration cernerServerConfiguration, boolean instanceUrlEscaped)
			throws ConnectionException {
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
	}

	@Override
	protected String getRestServicePath()
	{
		// Joins the configured service path and the DICOM object path with a slash, or uses the
		// object path alone when the service path is empty; for example "svc" and "dicom" give
		// "svc/dicom".
		return getCernerServerConfiguration().getCernerServicePath().isEmpty() ? getCernerServerConfiguration().getCernerDicomObjectPath() :
			getCernerServerConfiguration().getCernerServicePath() + "/" + getCernerServerConfiguration().getCernerDicomObjectPath() ;
	}

	@Override
	public ProxyService getProxyService()
	{
		// Looks up the registered service for the image type; when none is registered the
		// exception is swallowed and null comes back, so callers must allow for null.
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
	 * No header is added: the credentials go to the basic-auth client built in getImageObject
	 * instead.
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
	 * Requests one object by study and SOP instance UID. It returns null when the client yields no
	 * stream, throws ConnectionException on any status other than 200, and otherwise returns the
	 * whole body buffered in memory.
	 */
	@Override
	public SizedInputStream getImageObject(String routingTokenString, String studyInstanceUID, String sopInstanceUID, String deviceId) throws MethodException, ConnectionException
	{
		TransactionContext transactionContext = TransactionContextFactory.get();
		logger.debug("getImageObject, Transaction ["+ transactionContext.getTransactionId() +"] initiated, patient to '["+routingTokenString+"]'." );
		setDataSourceMethodAndVersion("getImageObject V1");

		Map<String, String> urlParameterKeyValues = new HashMap<String, String>();
		// The map is passed empty; the UIDs and device ID travel as query parameters instead.
		String url = getWebResourceUrl(getRestServicePath(), urlParameterKeyValues);

		// put in the necessary parameters U need to send to Cerner
		MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
		// A null UID is left out of the query rather than sent as an empty value.
		if (sopInstanceUID != null)
			queryParams.add("sopInsUID", sopInstanceUID);
		if (studyInstanceUID != null)
			queryParams.add("studyInsUID", studyInstanceUID);
		// A device ID of "0" is treated like a missing one and is not sent.
		if ((null != deviceId) && (!"0".equals(deviceId)))
		{
			queryParams.add("deviceID", deviceId);
		}

		String user = getCernerServerConfiguration().getCernerServiceUser().getValue();
		String inphrase = getCernerServerConfiguration().getCernerServicePhrase().getValue();

		CernerBasicAuthRestGetClient getClient = new CernerBasicAuthRestGetClient(url, user, inphrase, MediaType.WILDCARD_TYPE,
						queryParams, getConnectionTimeoutMs(), getMetadataTimeoutMs(), getCernerServerConfiguration().isCernerDebug());

		InputStream inputStream = getClient.getInputStreamResponse();

		// A missing stream is logged and reported as null, not as an exception, so callers must
		// check the result.
		if (inputStream == null)
		{
			logger.error("getImageObject - Got null results from Cerner for Study IUID = "+(studyInstanceUID==null?"null":studyInstanceUID)+" and SOP IUID = "+(sopInstanceUID==null?"null":sopInstanceUID)+" with deviceId = "+(deviceId==null?"null":deviceId));
			return null;
		}

		Response.StatusType responseStatusType = getClient.getResponseStatus();
		// Only status 200 counts as success; a 206 or any other 2xx code is treated as a failure
		// as well.
		if (responseStatusType.getStatusCode() != ClientResponse.Status.OK.getStatusCode())
		{
			logger.debug("getImageObject FAILED with error: "+responseStatusType.getStatusCode()+" - "+responseStatusType.getReasonPhrase()+
					" for Study IUID = "+(studyInstanceUID==null?"null":studyInstanceUID)+" and SOP IUID = "+(sopInstanceUID==null?"null":sopInstanceUID)+" with deviceId = "+(deviceId==null?"null":deviceId));
			// The body is closed before throwing so the connection is not left holding an unread
			// response; a failed close is only logged, so the ConnectionException still surfaces.
			try
			{
				inputStream.close();
			}
			catch (IOException ioX)
			{
				logger.debug("getImageObject - could not close the response: " + ioX.getMessage());
			}
			throw new ConnectionException("getImageObject - ConnectionException: " + responseStatusType.toString());
		}

		SizedInputStream result = null;
		try
		{
			// The whole object is read, so the size handed on is its length.
			byte[] bytes = inputStream.readAllBytes();
			result = new SizedInputStream(new ByteArrayInputStream(bytes), bytes.length);
		}
		catch (Exception X)
		{
			// Any read failure marks the transaction with response code 406 before it is rethrown
			// wrapped in a MethodException.
			TransactionContextFactory.get().setResponseCode("406");
			throw new MethodException(X);
		}
		return result;
	}

}
