// Stand-in for the host's class: a remote service that could not be reached or refused the request.
package gov.va.med.imaging.core.interfaces.exceptions;

public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) { super(message); }
	public ConnectionException(Throwable cause) { super(cause); }
}
