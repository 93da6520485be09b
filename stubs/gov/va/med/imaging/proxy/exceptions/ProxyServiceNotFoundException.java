// Stand-in for the host's class.
package gov.va.med.imaging.proxy.exceptions;

public class ProxyServiceNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProxyServiceNotFoundException(String message) { super(message); }
	public ProxyServiceNotFoundException(String message, Throwable cause) { super(message, cause); }
}
