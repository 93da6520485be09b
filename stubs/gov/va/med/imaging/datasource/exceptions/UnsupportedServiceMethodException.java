// Stand-in for the host's class: a service method that a data source does not provide.
package gov.va.med.imaging.datasource.exceptions;

import gov.va.med.imaging.core.interfaces.exceptions.MethodException;

public class UnsupportedServiceMethodException extends MethodException {
	private static final long serialVersionUID = 1L;

	public UnsupportedServiceMethodException(Class<?> spi, String methodName) {
		super("Method '" + methodName + "' of " + spi.getSimpleName() + " is not supported by this data source.");
	}
}
