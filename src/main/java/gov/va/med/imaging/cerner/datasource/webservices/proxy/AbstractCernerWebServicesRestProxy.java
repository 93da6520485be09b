/*
 * Base class for Cerner web-service REST proxies. On construction it stores the configuration, the
 * proxy-service registry and the current transaction id, then makes sure a URL protocol handler is
 * registered for the configured "cm" or "cms" virtual protocol, opening a connection to the
 * configured host first. Subclasses supply the service path, the security and instance headers,
 * and the proxy service type. This class combines those with the configuration to build request
 * URLs, URL-encode identifiers, read response bodies and status text from Commons HttpClient
 * methods, and tag the transaction context. Protocol registration runs under a class-wide lock,
 * and the last opened connection sits in a static field shared by every instance.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.GlobalArtifactIdentifier;
import gov.va.med.PatientIdentifier;
import gov.va.med.SERIALIZATION_FORMAT;
import gov.va.med.imaging.SizedInputStream;
import gov.va.med.imaging.cerner.datasource.proxy.rest.AbstractCernerRestProxy;
import gov.va.med.imaging.cm.DataSourceProviderVersion;
import gov.va.med.imaging.cm.StudyAttributesQuery;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.datasource.ProtocolRegistration;
import gov.va.med.imaging.datasource.exceptions.RegisterProtocolException;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.exchange.enums.StudyLoadLevel;
import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;
import gov.va.med.imaging.proxy.rest.RestProxyCommon;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContext;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;
import gov.va.med.imaging.url.cm.CMConnection;
import gov.va.med.imaging.url.cms.CMSConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCernerWebServicesRestProxy
implements ICernerWebServiceMetaProxy, ICernerWebServiceImageProxy, ICernerWebServiceAttributeProxy
{
	private static final Logger logger = LogManager.getLogger( AbstractCernerRestProxy.class );
	
	protected static final String utf8 = "UTF-8";
	/**
	 * Reported as the data-source version by setDataSourceMethodAndVersion through
	 * getRestProxyVersion.
	 */
	protected static final String RESTPROXY_VERSION = "1";
	protected static final String CAMM_SERVER_VERSION = "2.7";
	protected static final String CERNER_SERVER_VERSION = "8.0";

	/**
	 * Both protocol names are matched case-insensitively against the configured Cerner protocol;
	 * "cms" also makes getCMConnectionPath use https.
	 */
	protected static final String SECURE_CM_VIRTUAL_PROTOCOL = "cms";
	protected static final String CM_VIRTUAL_PROTOCOL = "cm";

	protected final CMWebServicesDataSourceConfiguration cernerServerConfiguration;
	protected final ProxyServices proxyServices;
	/**
	 * Static, so each registration from any instance replaces the connection held here.
	 */
	private static URLConnection cmConnection;
    /**
     * Captured when the instance is created; the constructor copies its transaction id into
     * transactionId.
     */
    private final TransactionContext transactionContext = TransactionContextFactory.get();
    private String transactionId = null;
	private ProtocolRegistration protocolReg;
	protected final String responseContentType = "";
	protected String responseEncoding = "";
	protected final String responseMessage = "";
	protected final String responseChecksum = null;
	protected final boolean instanceUrlEscaped;
	/**
	 * Fields are assigned before protocol validation because registration reads host, port and
	 * store settings through getCernerServerConfiguration(); a registration failure propagates out
	 * of the constructor.
	 */
	protected AbstractCernerWebServicesRestProxy(ProxyServices proxyServices,
			CMWebServicesDataSourceConfiguration cernerServerConfiguration, boolean instanceUrlEscaped)
					throws ConnectionException
	{
		super();
		this.proxyServices = proxyServices;
		this.cernerServerConfiguration = cernerServerConfiguration;
        this.instanceUrlEscaped = instanceUrlEscaped;
		this.transactionId = transactionContext.getTransactionId();

		if (protocolReg == null) 
		{
			protocolReg= new ProtocolRegistration(cernerServerConfiguration.getCernerProtocol());
			validateProtocolRegistration(getCernerServerConfiguration().getCernerProtocol());
		}
	}

	/**
	 * Test to see if a handler for the virtual protocol is registered. If not, dynamically create and register
	 * the protocol.
	 * @param virtualProtocol 
	 * @throws RegisterProtocolException 
	 */
	protected void validateProtocolRegistration(String virtualProtocol) 
	throws RegisterProtocolException
	{
		// Locks on the ProtocolRegistration class rather than this instance, so concurrent
		// constructions across all proxies check and register one at a time and do not register
		// the handler twice.
		synchronized(ProtocolRegistration.class)
		{
			if(! protocolReg.isProtocolHandlerRegistered())
			{
				registerProtocolHandler(virtualProtocol);
			}
		}
	}

	protected void registerProtocolHandler(String protocol)
	throws RegisterProtocolException
	{
		logger.debug("registering protocol: " + protocol);
		// The connection URL is built from the configured URL protocol, service host and service
		// port.
		URL cmConnectionUrl = 
				protocolReg.createConnectionUrl(getCernerServerConfiguration().getCernerUrlProtocol(), 
						getCernerServerConfiguration().getCernerServiceHost(), getCernerServerConfiguration().getCernerServicePort());
		if(CM_VIRTUAL_PROTOCOL.equalsIgnoreCase(protocol))
		{
			cmConnection = new CMConnection(cmConnectionUrl);

			try
			{
				// The connection must open before the handler is registered; an IOException is
				// logged, wrapped in RegisterProtocolException, and registration is skipped.
				cmConnection.connect();
			}
			catch(IOException ioX)
			{
				logger.error("Failed to connect to CM protocol", ioX);
				throw new RegisterProtocolException(ioX);
			}

			// Plain registration needs only the port, unlike the secure branch below.
			protocolReg.registerVirtualProtocol(getCernerServerConfiguration().getCernerServicePort());
		}
		else if(SECURE_CM_VIRTUAL_PROTOCOL.equalsIgnoreCase(protocol))
		{
			cmConnection = new CMSConnection(cmConnectionUrl);

			try
			{
				cmConnection.connect();
			}
			catch(IOException ioX)
			{
				logger.error("Failed to connect to CMS protocol", ioX);
				throw new RegisterProtocolException(ioX);
			}

			// Secure registration also needs the keystore and truststore locations with their
			// passphrases, plus the connection timeout from the configuration.
			protocolReg.registerSecureVirtualProtocol(getCernerServerConfiguration().getCernerServiceHost(),
					getCernerServerConfiguration().getCernerServicePort(),
					getCernerServerConfiguration().getKeystoreUrl(), 
					getCernerServerConfiguration().getKeystorePhrase().getValue(), 
					getCernerServerConfiguration().getTruststoreUrl(), 
					getCernerServerConfiguration().getTruststorePhrase().getValue(), 
					getCernerServerConfiguration().getCernerConnectionTimeoutMs());			
		}
		else
		{
			// An unrecognised protocol is only logged: no exception is thrown, so construction
			// continues without a handler.
			logger.error("Protocol '" + protocol + "' is not registered with a socket factory.");
		}

		// The final state is only logged, so a failed registration is visible in the debug output
		// but is not raised to the caller.
		if(protocolReg.isProtocolHandlerRegistered())
		{
			logger.debug("Protocol '" + protocol + "' registered successfully.");
		}
		else
		{
			logger.debug("Protocol '" + protocol + "' failed to register.");
		}
	}

	/**
	 * Hooks each concrete proxy supplies: its REST path, how security and instance headers go on a
	 * request, and which proxy service type getProxyService looks up.
	 */
	protected abstract String getRestServicePath();
	protected abstract void addSecurityContextToHeader(HttpClient client, HttpMethodBase httpMethod, boolean add);
	protected abstract void addOptionalInstanceHeaders(HttpMethodBase httpMethod);
	protected abstract ProxyServiceType getProxyServiceType();

	public ProxyService getProxyService()
	{
		try
		{
			return proxyServices.getProxyService(getProxyServiceType());
		}
		catch(ProxyServiceNotFoundException psnfX)
		{
			// A missing service type yields null instead of an exception, so callers must check
			// the result.
			return null;
		}
	}
	
	protected String getRestProxyVersion()
	{
		return RESTPROXY_VERSION;
	}

	protected String getCernerServerVersion()
	{
		return CERNER_SERVER_VERSION;
	}

	protected String getCammServerVersion()
	{
		return CAMM_SERVER_VERSION;
	}

	public String getWebResourceUrl(String methodUri, Map<String, String> urlParameterKeyValues)
	throws ConnectionException
	{
		// add the path to the host and service resource
		StringBuilder url = new StringBuilder();
		url.append(getCMConnectionPath());
		url.append("/");
		url.append(RestProxyCommon.replaceMethodUriWithValues(methodUri, urlParameterKeyValues));
		logger.debug("Cerner Client WebResourceUrl: " + url.toString());
		return url.toString();
	}
	
	protected String getCMConnectionPath()
    {
		CMWebServicesDataSourceConfiguration config = getCernerServerConfiguration();
		

		String cmConnectionUrl = ((SECURE_CM_VIRTUAL_PROTOCOL.equalsIgnoreCase(
				config.getCernerProtocol())) ? "https" : "http") + "://" + 
				config.getCernerServiceHost() +
				(config.getCernerServicePort() > 0 ?
						":" + config.getCernerServicePort() : "");
		logger.debug(cmConnectionUrl); 

		return cmConnectionUrl;
    }
	
    protected String encodeGai(GlobalArtifactIdentifier gai)
        throws MethodException
    {
        // The identifier is serialized in RAW format and then URL-encoded, so it can be placed in
        // a URL path or query.
        return encodeString(gai.toString(SERIALIZATION_FORMAT.RAW));
    }

    protected String encodeString(String value) 
        throws MethodException
    {
        try
        {
            // Encodes as form data in UTF-8: "a b/c" becomes "a+b%2Fc".
            return URLEncoder.encode(value, utf8);
        }
        catch(UnsupportedEncodingException ueX)
        {
            // The checked encoding exception is rethrown as a MethodException so callers deal with
            // only the proxy's exception types.
            throw new MethodException(ueX);
        }
    }

	protected CMWebServicesDataSourceConfiguration getCernerServerConfiguration()
	{
		return cernerServerConfiguration;
	}

	protected void setDataSourceMethodAndVersion(String methodName)
	{
		// Fetches the transaction context again instead of using the field, so the method name and
		// the version "1" are recorded on the context current at call time.
		TransactionContext transactionContext = TransactionContextFactory.get();
		transactionContext.setDataSourceMethod(methodName);
		transactionContext.setDataSourceVersion(getRestProxyVersion());
	}

	/**
	 * return Cerner Web Services HTTP Response Content Type (MIME)
	 */
	public String getResponseContentType()
	{
		return responseContentType;
	}

	/**
	 * return Cerner Web Services HTTP Response Message (from the Response Body)
	 */
	public String getResponseMessage()
	{
		return responseMessage;
	}

	/**
	 * Return value from the HTTP Response Body if there is one.
	 * If the Response Status is OK this will contain the correct message (probably
	 * in the form of the requested object). If Response Status is ERROR then this 
	 * will contain an error message otherwise not useful.
	 * 
	 * @param contentType
	 * @param httpMethod
	 * @return the response body, or null if there is no content type or it cannot be read
	 */
	protected String readResponseMessageBody(String contentType, HttpMethodBase httpMethod)
	{
		// Without a content type the body is not read at all, and null is returned.
		if(contentType != null)
		{
			try 
			{
				return httpMethod.getResponseBodyAsString();
			} 
			catch (IOException ioX) 
			{
				// A read failure is logged and treated the same as having no body.
				logger.error(ioX);
				return null;
			} 
		}
		return null;
	}

	/**
	 * Return the HTTP status text of the response, prefixed with a space.
	 * @param httpMethod
	 * @return String 
	 */
	protected String readHTTPMessage(HttpClient client, HttpMethodBase httpMethod)
	{
		// Example: a status text of "Not Found" becomes " Not Found", ready to append to another
		// message.
		return " " + httpMethod.getStatusText();	
	}

	protected int getMetadataTimeoutMs()
	{
		// Timeout for metadata requests, taken from the configuration on each call.
		return this.cernerServerConfiguration.getCernerTimeoutMs();
	}
	
	protected int getConnectionTimeoutMs()
	{
		// Connection-establishment timeout; the secure protocol registration also uses this value.
		return this.cernerServerConfiguration.getCernerConnectionTimeoutMs();
	}
	@Override
	public StudySetResult getStudyAttributes(String routingTokenString, StudyAttributesQuery studyAttributesQuery,
			PatientIdentifier patientIdentifier, StudyFilter studyFilter, StudyLoadLevel studyLoadLevel,
			boolean includeImages, boolean includeDocuments) throws MethodException, ConnectionException {
		return null;
	}
	@Override
	public SizedInputStream getImageObject(String routingTokenString, String studyInstanceUID, String sopInstanceUID,
			String deviceId) throws MethodException, ConnectionException {
		return null;
	}
	@Override
	public SizedInputStream getThumbnail(String routingTokenString, String studyInstanceUID, String sopInstanceUID,
			String deviceId) throws MethodException, ConnectionException {
		return null;
	}
	@Override
	public String getHealth(String routingTokenString) throws ConnectionException, MethodException 
	{
		return null;
	}
	@Override
	public DataSourceProviderVersion getVersion(String routingTokenString) throws MethodException, ConnectionException 
	{
		return null;
	}
}
