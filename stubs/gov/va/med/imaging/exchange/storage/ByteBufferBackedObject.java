// Stand-in for the host's class: an object held in an array-backed buffer, its first size bytes.
package gov.va.med.imaging.exchange.storage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferBackedObject {
	private final ByteBuffer buffer;
	private final int size;

	public ByteBufferBackedObject(ByteBuffer buffer, int size) {
		this.buffer = buffer;
		this.size = size;
	}

	public InputStream openInputStreamToBuffer() { return new ByteArrayInputStream(buffer.array(), buffer.arrayOffset(), size); }
}
