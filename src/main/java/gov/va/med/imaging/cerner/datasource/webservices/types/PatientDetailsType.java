/*
 * Holds the patient name bound from a patientDetails element, as one string in whatever form the
 * answer gives.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The patient of a study.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PatientDetailsType
{
	private String name;

	public String getName()
	{
		return name;
	}
}
