/*
 * Checks the Cerner REST proxies against one local RecordingServer that the whole class shares.
 * The tests check four things: building a proxy registers the cm protocol handler only when its
 * server answers; how each proxy's REST path follows the configured service path; how resource
 * URLs come out for the cm and cms protocols; and that an answer other than 200 becomes a
 * ConnectionException. A last test checks that an object's byte size covers the whole body. Tests
 * change the shared server's status and body. The registration test must run first, and
 * name-ascending order with its a_ prefix ensures that.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.va.med.imaging.cerner.datasource.webservices.CernerTestSupport;
import gov.va.med.imaging.cerner.datasource.webservices.CernerTestSupport.RecordingServer;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.CernerWebServicesProxyUtilities;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.datasource.ProtocolRegistration;
import gov.va.med.imaging.datasource.exceptions.RegisterProtocolException;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The first test runs before any protocol is registered in this JVM.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CernerWebServicesRestProxiesTest
{
	/**
	 * Started once for the whole class and shared by every test; a test that changes its status
	 * puts it back in a finally block, so later tests get 200 again.
	 */
	private static RecordingServer server;
	/**
	 * Aimed at the recording server; tests that change a setting build their own configuration
	 * instead, so this one keeps its defaults for every test.
	 */
	private static CMWebServicesDataSourceConfiguration config;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new RecordingServer();
		// The configuration needs the port the server was given, so the server must be made first.
		config = CernerTestSupport.configuration(server.port(), "user", "phrase");
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	/**
	 * Proxy services for site 200CRNR and the image service type; every proxy here gets services
	 * and a configuration made from the same configuration object.
	 */
	private static ProxyServices services(CMWebServicesDataSourceConfiguration configuration)
	{
		return CernerWebServicesProxyUtilities.getProxyServices(configuration, "200CRNR", "CAMM", "1", ProxyServiceType.image);
	}

	@Test
	public void a_theProtocolIsRegisteredOnlyWhenItsServerAnswers() throws Exception
	{
		int closedPort;
		// Binding port 0 lets the system pick a free port; the socket is closed at once, so
		// connections to that port are then refused.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		CMWebServicesDataSourceConfiguration unreachable = CernerTestSupport.configuration(closedPort, "user", "phrase");
		try
		{
			// Building a proxy for a server that does not answer must fail with
			// RegisterProtocolException.
			new CernerGetImageRestProxyV1(services(unreachable), unreachable, false);
			fail("a proxy was built for a server that does not answer");
		}
		catch (RegisterProtocolException expected)
		{
			// The failed build must leave cm unregistered; this check only means something before
			// any proxy has been built in the JVM.
			assertTrue(!new ProtocolRegistration("cm").isProtocolHandlerRegistered());
		}
		// Against the answering server the build succeeds, and the handler is registered
		// afterwards.
		new CernerGetImageRestProxyV1(services(config), config, false);
		assertTrue(new ProtocolRegistration("cm").isProtocolHandlerRegistered());
	}

	@Test
	public void restServicePathsWithAndWithoutAServicePath() throws Exception
	{
		// Its own configuration, since the service path is changed below and the shared one must
		// keep its default.
		CMWebServicesDataSourceConfiguration paths = CernerTestSupport.configuration(server.port(), "user", "phrase");
		CernerGetImageRestProxyV1 image = new CernerGetImageRestProxyV1(services(paths), paths, false);
		CernerGetThumbnailRestProxyV1 thumbnail = new CernerGetThumbnailRestProxyV1(services(paths), paths, false);
		CernerGetStudyAttributesRestProxyV1 studies = new CernerGetStudyAttributesRestProxyV1(services(paths), paths, false);
		// With the default service path, each proxy's path is that path, a slash and the proxy's
		// own path, as in imaging/dicomObject.
		assertEquals("imaging/dicomObject", image.getRestServicePath());
		assertEquals("imaging/thumbnail", thumbnail.getRestServicePath());
		assertEquals("imaging/studyAttributes", studies.getRestServicePath());
		// The same proxy objects answer differently once the setting changes, so they read the
		// service path on each call; an empty one drops both the prefix and the slash.
		paths.setCernerServicePath("");
		assertEquals("dicomObject", image.getRestServicePath());
		assertEquals("thumbnail", thumbnail.getRestServicePath());
		assertEquals("studyAttributes", studies.getRestServicePath());
		// A null service path must give the same result as an empty one.
		paths.setCernerServicePath(null);
		assertEquals("studyAttributes", studies.getRestServicePath());
	}

	@Test
	public void webResourceUrlsForCmAndCms() throws Exception
	{
		// Its own configuration set to cms, so the shared one stays cm.
		CMWebServicesDataSourceConfiguration secure = CernerTestSupport.configuration(server.port(), "user", "phrase");
		secure.setCernerProtocol("cms");
		Map<String, String> id = Map.of("id", "5");
		// cm gives http and cms gives https; {id} in the template is filled from the map, so
		// x/{id} with id 5 ends in /x/5 after the host and port.
		assertEquals("http://localhost:" + server.port() + "/x/5",
			new CernerGetImageRestProxyV1(services(config), config, false).getWebResourceUrl("x/{id}", id));
		assertEquals("https://localhost:" + server.port() + "/x/5",
			new CernerGetImageRestProxyV1(services(secure), secure, false).getWebResourceUrl("x/{id}", id));
	}

	@Test
	public void anAnswerOtherThan200IsAConnectionException() throws Exception
	{
		// Every request now gets 503 with body busy until the status is reset.
		server.status = 503;
		server.body = "busy";
		try
		{
			// The thumbnail proxy must turn the 503 into a ConnectionException instead of
			// returning the body.
			new CernerGetThumbnailRestProxyV1(services(config), config, false).getThumbnail("token", "1.2.3", "1.2.3.1", "45");
			fail("the thumbnail proxy took a 503");
		}
		catch (ConnectionException expected)
		{
		}
		try
		{
			// The Millennium health proxy must refuse the 503 in the same way.
			new CernerMillenniumHealthRestProxyV1(services(config), config, false).getHealth("token");
			fail("the Millennium proxy took a 503");
		}
		catch (ConnectionException expected)
		{
		}
		finally
		{
			// Puts the status back for the tests that follow; the body is left as busy.
			server.status = 200;
		}
	}

	@Test
	public void theWholeObjectIsReadForItsSize() throws Exception
	{
		// 1 << 20 is 1,048,576 one-byte characters; the reported size must equal the whole body,
		// so a size taken from only part of the stream would fail the check.
		server.body = "x".repeat(1 << 20);
		assertEquals(1 << 20, new CernerGetImageRestProxyV1(services(config), config, false)
			.getImageObject("token", "1.2.3", "1.2.3.1", "45").getByteSize());
		assertEquals(1 << 20, new CernerGetThumbnailRestProxyV1(services(config), config, false)
			.getThumbnail("token", "1.2.3", "1.2.3.1", "45").getByteSize());
	}
}
