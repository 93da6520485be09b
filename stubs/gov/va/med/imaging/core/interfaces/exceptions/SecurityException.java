// Stand-in for the host's class: named in throws clauses only.
package gov.va.med.imaging.core.interfaces.exceptions;

public class SecurityException extends MethodException {
	private static final long serialVersionUID = 1L;

	public SecurityException(String message) { super(message); }
}
