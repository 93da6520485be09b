// Stand-in for the host's class: an HTTP GET with basic authentication on the Jersey 1 client. The
// request is sent when its answer is first asked for.
package gov.va.med.imaging.cerner.datasource.proxy.rest;

import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;

import java.io.InputStream;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.core.util.MultivaluedMapImpl;

public class CernerBasicAuthRestGetClient {
	private final WebResource.Builder request;
	private ClientResponse response;

	public CernerBasicAuthRestGetClient(String url, String user, String phrase, MediaType accept,
			int connectTimeoutMs, int readTimeoutMs, boolean debug) {
		this(url, user, phrase, accept, new MultivaluedMapImpl(), connectTimeoutMs, readTimeoutMs, debug);
	}

	public CernerBasicAuthRestGetClient(String url, String user, String phrase, MediaType accept,
			MultivaluedMap<String, String> queryParams, int connectTimeoutMs, int readTimeoutMs, boolean debug) {
		Client client = Client.create();
		client.setConnectTimeout(connectTimeoutMs);
		client.setReadTimeout(readTimeoutMs);
		client.addFilter(new HTTPBasicAuthFilter(user, phrase));
		if (debug)
			client.addFilter(new LoggingFilter());
		request = client.resource(url).queryParams(queryParams).accept(accept);
	}

	/** A client for a path of the service that the configuration names, with its credentials and timeouts. */
	public static CernerBasicAuthRestGetClient forServicePath(CMWebServicesDataSourceConfiguration config, String path, MediaType accept) {
		String servicePath = config.getCernerServicePath() == null || config.getCernerServicePath().isEmpty() ? "" : config.getCernerServicePath() + "/";
		return new CernerBasicAuthRestGetClient(
			config.getCernerUrlProtocol() + "://" + config.getCernerServiceHost() + ":" + config.getCernerServicePort() + "/" + servicePath + path,
			config.getCernerServiceUser().getValue(), config.getCernerServicePhrase().getValue(), accept,
			config.getCernerConnectionTimeoutMs(), config.getCernerTimeoutMs(), config.isCernerDebug());
	}

	/** The answer read as the given type; an answer other than 200 is a ConnectionException. */
	public <T> T executeRequest(Class<T> entityType) throws ConnectionException {
		ClientResponse answer = send();
		if (answer.getStatus() != ClientResponse.Status.OK.getStatusCode())
			throw new ConnectionException("The service answered " + answer.getStatus() + " " + answer.getStatusInfo().getReasonPhrase());
		return answer.getEntity(entityType);
	}

	public InputStream getInputStreamResponse() throws ConnectionException { return send().getEntityInputStream(); }

	public Response.StatusType getResponseStatus() { return response.getStatusInfo(); }

	private ClientResponse send() throws ConnectionException {
		try {
			response = request.get(ClientResponse.class);
			return response;
		} catch (ClientHandlerException unreachableX) {
			throw new ConnectionException(unreachableX);
		}
	}
}
