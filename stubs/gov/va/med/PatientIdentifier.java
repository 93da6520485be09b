// Stand-in for the host's class: a patient's identifier.
package gov.va.med;

public class PatientIdentifier {
	private final String value;

	public PatientIdentifier(String value) { this.value = value; }

	public String getValue() { return value; }
}
