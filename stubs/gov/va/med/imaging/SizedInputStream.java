// Stand-in for the host's class: a stream with the size it was given.
package gov.va.med.imaging;

import java.io.InputStream;

public class SizedInputStream {
	private final InputStream inStream;
	private final int byteSize;

	public SizedInputStream(InputStream inStream, int byteSize) {
		this.inStream = inStream;
		this.byteSize = byteSize;
	}

	public InputStream getInStream() { return inStream; }

	public int getByteSize() { return byteSize; }
}
