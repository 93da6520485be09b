// Stand-in for the host's class: a connection to a Cerner service; connect() opens and closes a
// TCP connection to the URL's host and port, so that an unreachable server fails.
package gov.va.med.imaging.url.cm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

public class CMConnection extends URLConnection {
	public CMConnection(URL url) { super(url); }

	@Override
	public void connect() throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()), getConnectTimeout());
		}
		connected = true;
	}
}
