// Stand-in for the host's class: registers a virtual protocol with commons-httpclient's process-wide
// protocol registry. The secure one uses the JVM's default SSL set-up; the key and trust stores
// named are not loaded.
package gov.va.med.imaging.datasource;

import gov.va.med.imaging.datasource.exceptions.RegisterProtocolException;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

public class ProtocolRegistration {
	private final String protocol;

	public ProtocolRegistration(String protocol) { this.protocol = protocol; }

	public boolean isProtocolHandlerRegistered() {
		try {
			Protocol.getProtocol(protocol);
			return true;
		} catch (IllegalStateException notRegistered) {
			return false;
		}
	}

	public URL createConnectionUrl(String urlProtocol, String host, int port) throws RegisterProtocolException {
		try {
			return new URL(urlProtocol, host, port, "");
		} catch (MalformedURLException muX) {
			throw new RegisterProtocolException(muX);
		}
	}

	public void registerVirtualProtocol(int port) {
		Protocol.registerProtocol(protocol, new Protocol(protocol, new DefaultProtocolSocketFactory(), port));
	}

	public void registerSecureVirtualProtocol(String host, int port, String keystoreUrl, String keystorePhrase,
			String truststoreUrl, String truststorePhrase, int connectionTimeoutMs) {
		Protocol.registerProtocol(protocol, new Protocol(protocol, new SSLProtocolSocketFactory(), port));
	}
}
