// Stand-in for the host's class.
package gov.va.med.imaging.cm.exceptions;

public class URNPayloadBaseEncodingException extends Exception {
	private static final long serialVersionUID = 1L;

	public URNPayloadBaseEncodingException(String message) { super(message); }
	public URNPayloadBaseEncodingException(String message, Throwable cause) { super(message, cause); }
}
