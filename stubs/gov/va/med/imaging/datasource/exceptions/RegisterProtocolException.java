// Stand-in for the host's class: a virtual protocol whose server could not be reached.
package gov.va.med.imaging.datasource.exceptions;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;

public class RegisterProtocolException extends ConnectionException {
	private static final long serialVersionUID = 1L;

	public RegisterProtocolException(Throwable cause) { super(cause); }
}
