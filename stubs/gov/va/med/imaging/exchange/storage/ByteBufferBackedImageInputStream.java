// Stand-in for the host's class: an image stream read into memory to its end; the size given is a hint.
package gov.va.med.imaging.exchange.storage;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteBufferBackedImageInputStream extends ByteArrayInputStream {
	public ByteBufferBackedImageInputStream(InputStream source, int sizeHint) throws ConnectionException {
		super(readToEnd(source));
	}

	private static byte[] readToEnd(InputStream source) throws ConnectionException {
		try (InputStream in = source) {
			return in.readAllBytes();
		} catch (IOException ioX) {
			throw new ConnectionException(ioX);
		}
	}
}
