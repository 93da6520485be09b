// Stand-in for the host's class.
package gov.va.med.imaging.exceptions;

public class URNFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public URNFormatException(String message) { super(message); }
	public URNFormatException(String message, Throwable cause) { super(message, cause); }
}
