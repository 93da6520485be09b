// Stand-in for the host's class.
package gov.va.med.imaging.cm.exceptions;

public class URNPayloadBaseDecodingException extends Exception {
	private static final long serialVersionUID = 1L;

	public URNPayloadBaseDecodingException(String message) { super(message); }
	public URNPayloadBaseDecodingException(String message, Throwable cause) { super(message, cause); }
}
