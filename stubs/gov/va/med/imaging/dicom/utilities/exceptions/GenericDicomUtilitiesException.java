// Stand-in for the host's class.
package gov.va.med.imaging.dicom.utilities.exceptions;

public class GenericDicomUtilitiesException extends Exception {
	private static final long serialVersionUID = 1L;

	public GenericDicomUtilitiesException(String message) { super(message); }
	public GenericDicomUtilitiesException(String message, Throwable cause) { super(message, cause); }
}
