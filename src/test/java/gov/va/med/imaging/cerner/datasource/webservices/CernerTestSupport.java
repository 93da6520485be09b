/*
 * Builds XML answers and configurations for the tests, and provides a loopback HTTP server that
 * records the last request. studyXml gives one studyDetails element, and responseXml wraps any
 * number of them into a whole answer. response unmarshals that answer into the bound types, and
 * the proxy tests read RecordingServer after each call.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.imaging.cerner.datasource.webservices.types.StudyAttributesResponseType;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.cm.configuration.ConfigurationCredential;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXB;

import com.sun.net.httpserver.HttpServer;

/**
 * Test data and a recording HTTP server for the tests.
 */
public class CernerTestSupport
{
	/**
	 * A study file: the modalities given, and one series a number given, each with one CT instance
	 * UID.SERIES.1 numbered 1.
	 */
	public static String studyXml(String uid, String dateTime, String[] modalities, String... seriesNumbers)
	{
		// Every study gets time zone UTC and the same patient name, whatever the arguments are.
		StringBuilder xml = new StringBuilder("<studyDetails><studyInstanceUID>" + uid + "</studyInstanceUID><accessionNumber>A-" + uid
			+ "</accessionNumber><studyDate><dateTime>" + dateTime + "</dateTime></studyDate><timeZone>UTC</timeZone>"
			+ "<patientDetails><name>DOE^JANE</name></patientDetails><modalitiesInStudy>");
		// Modalities are copied as given, with spaces and case included, which the translator
		// tests rely on.
		for (String modality : modalities)
			xml.append("<modality>").append(modality).append("</modality>");
		xml.append("</modalitiesInStudy><seriesCollection>");
		for (String number : seriesNumbers)
			xml.append("<series><seriesInstanceUID>").append(uid).append('.').append(number).append("</seriesInstanceUID><seriesNumber>")
				.append(number).append("</seriesNumber><modality>CT</modality><instances><instance><sopInstanceUID>").append(uid).append('.')
				.append(number).append(".1</sopInstanceUID><instanceNumber>1</instanceNumber><contentDate><dateTime>").append(dateTime)
				.append("</dateTime></contentDate></instance></instances></series>");
		return xml.append("</seriesCollection></studyDetails>").toString();
	}

	public static String responseXml(String... studies)
	{
		// With no studies the collection element is empty.
		return "<studyAttributesResponse><studyDetailsCollection>" + String.join("", studies) + "</studyDetailsCollection></studyAttributesResponse>";
	}

	public static StudyAttributesResponseType response(String... studies)
	{
		// Unmarshals with the JAXB utility class straight into StudyAttributesResponseType.
		return JAXB.unmarshal(new StringReader(responseXml(studies)), StudyAttributesResponseType.class);
	}

	/** The default configuration, at a port of this machine, with clear credentials. */
	public static CMWebServicesDataSourceConfiguration configuration(int port, String user, String phrase)
	{
		CMWebServicesDataSourceConfiguration config = CMWebServicesDataSourceConfiguration.createDefaultConfiguration();
		config.setCernerServicePort(port);
		config.setCernerServiceUser(new ConfigurationCredential(user));
		config.setCernerServicePhrase(new ConfigurationCredential(phrase));
		return config;
	}

	/**
	 * An HTTP server on loopback that answers every request with the status and XML body set, and keeps
	 * the last request's path and query.
	 */
	public static class RecordingServer
	{
		private final HttpServer server;
		/**
		 * Volatile because the handler runs on the server's thread, while the tests read and set
		 * these fields on their own thread.
		 */
		public volatile String path;
		public volatile String query;
		public volatile int status = 200;
		public volatile String body = "";

		public RecordingServer() throws IOException
		{
			// Port 0 lets the system choose a free port, which port() reads back; a backlog of 0
			// uses the system default.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				path = exchange.getRequestURI().getPath();
				query = exchange.getRequestURI().getRawQuery();
				byte[] answer = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/xml");
				// A length of -1 sends no body, which is what the empty default body uses;
				// otherwise the exact byte count is declared.
				exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(answer);
				}
			});
			server.start();
		}

		public int port()
		{
			return server.getAddress().getPort();
		}

		public void stop()
		{
			// Stops at once, without waiting for exchanges in progress.
			server.stop(0);
		}
	}
}
