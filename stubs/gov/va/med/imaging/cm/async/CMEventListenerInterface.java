// Stand-in for the host's interface: how the host reads the outcome of an asynchronous task.
package gov.va.med.imaging.cm.async;

public interface CMEventListenerInterface {
	Boolean isEventCompleted();
	String getErrorMessage();
	Object getResult();
}
