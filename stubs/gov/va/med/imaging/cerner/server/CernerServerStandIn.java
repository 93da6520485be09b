// Stand-in for the Cerner imaging server: a small HTTP server on loopback that answers at the paths
// the default web services configuration names, with basic authentication. Its answers come from a
// data folder: study files (*.xml, one <studyDetails> element each), DICOM objects (SOPUID.dcm) and
// thumbnails (SOPUID.jpg); the versions are settings.
package gov.va.med.imaging.cerner.server;

import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CernerServerStandIn {
	private interface Route { Reply answer(Map<String, List<String>> query) throws Exception; }

	private record Reply(int status, String mediaType, byte[] body) {}

	private final HttpServer server;
	private final File dataFolder;
	private final String authorization;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	public CernerServerStandIn(int port, String user, String phrase, File dataFolder, String millenniumVersion, String cammVersion)
	throws IOException {
		this.dataFolder = dataFolder;
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + phrase).getBytes(StandardCharsets.UTF_8));
		CMWebServicesDataSourceConfiguration paths = CMWebServicesDataSourceConfiguration.createDefaultConfiguration();
		String base = "/" + paths.getCernerServicePath() + "/";
		routes.put(base + paths.getCernerStudyAttributesPath(), query -> studyAttributes(query.get("studyInsUID")));
		routes.put(base + paths.getCernerDicomObjectPath(), query -> file(first(query, "sopInsUID"), ".dcm", "application/dicom"));
		routes.put(base + paths.getCernerThumbnailPath(), query -> file(thumbnailUid(query), ".jpg", "image/jpeg"));
		routes.put(base + paths.getCernerHealthPath(), query -> health());
		routes.put(base + paths.getCammHealthPath(), query -> health());
		routes.put(base + paths.getCernerVersionPath(), query -> version(millenniumVersion));
		routes.put(base + paths.getCammVersionPath(), query -> version(cammVersion));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** Settings: cerner.server.port (default: the default configuration's), .user, .phrase, .data, .millenniumVersion, .cammVersion. */
	public static void main(String[] args) throws IOException {
		String user = System.getProperty("cerner.server.user");
		String phrase = System.getProperty("cerner.server.phrase");
		String data = System.getProperty("cerner.server.data");
		if (user == null || phrase == null || data == null) {
			System.err.println("Set -Dcerner.server.user, -Dcerner.server.phrase and -Dcerner.server.data (the data folder).");
			System.exit(2);
		}
		int port = Integer.getInteger("cerner.server.port", CMWebServicesDataSourceConfiguration.createDefaultConfiguration().getCernerServicePort());
		CernerServerStandIn server = new CernerServerStandIn(port, user, phrase, new File(data),
			System.getProperty("cerner.server.millenniumVersion"), System.getProperty("cerner.server.cammVersion"));
		System.out.println("Cerner server stand-in on 127.0.0.1:" + server.start() + ", data folder " + new File(data).getAbsolutePath());
	}

	/** Starts answering; gives the port it listens on. */
	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() { server.stop(0); }

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Route route = routes.get(exchange.getRequestURI().getPath());
			if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
				reply = text(401, "The user or phrase is wrong.");
			else if (route == null)
				reply = text(404, "Nothing is served at " + exchange.getRequestURI().getPath());
			else
				reply = route.answer(query(exchange.getRequestURI().getRawQuery()));
		} catch (Exception failure) {
			reply = text(500, failure.toString());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.mediaType());
		exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body());
		}
	}

	private static Map<String, List<String>> query(String rawQuery) {
		Map<String, List<String>> query = new HashMap<String, List<String>>();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), name -> new ArrayList<String>())
					.add(nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		return query;
	}

	private static String first(Map<String, List<String>> query, String name) {
		return query.containsKey(name) ? query.get(name).get(0) : null;
	}

	private static Reply text(int status, String text) {
		return new Reply(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}

	/** The study files of the data folder, by study instance UID. */
	private Map<String, Element> studies() throws Exception {
		Map<String, Element> studies = new LinkedHashMap<String, Element>();
		File[] files = dataFolder.listFiles((folder, name) -> name.endsWith(".xml"));
		for (File file : files == null ? new File[0] : files) {
			Element study = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			studies.put(study.getElementsByTagName("studyInstanceUID").item(0).getTextContent().trim(), study);
		}
		return studies;
	}

	private Reply studyAttributes(List<String> studyUids) throws Exception {
		Map<String, Element> studies = studies();
		Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element collection = answer.createElement("studyDetailsCollection");
		answer.appendChild(answer.createElement("studyAttributesResponse")).appendChild(collection);
		for (String studyUid : studyUids == null ? List.<String>of() : studyUids)
			if (studies.containsKey(studyUid))
				collection.appendChild(answer.importNode(studies.get(studyUid), true));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(xml));
		return new Reply(200, "application/xml", xml.toByteArray());
	}

	/** The SOP UID asked for or, when only a study is named, its first instance's. */
	private String thumbnailUid(Map<String, List<String>> query) throws Exception {
		if (first(query, "sopInsUID") != null)
			return first(query, "sopInsUID");
		Element study = studies().get(first(query, "studyInsUID"));
		return study == null || study.getElementsByTagName("sopInstanceUID").getLength() == 0 ? null
			: study.getElementsByTagName("sopInstanceUID").item(0).getTextContent().trim();
	}

	private Reply file(String sopInstanceUid, String suffix, String mediaType) throws IOException {
		File file = new File(dataFolder, sopInstanceUid + suffix);
		if (sopInstanceUid == null || !file.isFile())
			return text(404, "No object " + sopInstanceUid + suffix);
		return new Reply(200, mediaType, Files.readAllBytes(file.toPath()));
	}

	private Reply health() {
		String[] names = dataFolder.list();
		if (names == null)
			return text(200, "DOWN: the data folder " + dataFolder + " cannot be read");
		int studies = 0, objects = 0, thumbnails = 0;
		for (String name : names) {
			studies += name.endsWith(".xml") ? 1 : 0;
			objects += name.endsWith(".dcm") ? 1 : 0;
			thumbnails += name.endsWith(".jpg") ? 1 : 0;
		}
		return text(200, "UP: " + studies + " studies, " + objects + " DICOM objects, " + thumbnails + " thumbnails");
	}

	private static Reply version(String version) {
		if (version == null)
			return text(404, "No version is set for this service.");
		String escaped = version.replace("&", "&amp;").replace("<", "&lt;");
		return new Reply(200, "application/xml", ("<dataSourceProviderVersion><version>" + escaped + "</version></dataSourceProviderVersion>")
			.getBytes(StandardCharsets.UTF_8));
	}
}
