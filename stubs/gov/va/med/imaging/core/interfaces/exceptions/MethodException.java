// Stand-in for the host's class: a request that the data source could not carry out.
package gov.va.med.imaging.core.interfaces.exceptions;

public class MethodException extends Exception {
	private static final long serialVersionUID = 1L;

	public MethodException(String message) { super(message); }
	public MethodException(Throwable cause) { super(cause); }
	public MethodException(String message, Throwable cause) { super(message, cause); }
}
