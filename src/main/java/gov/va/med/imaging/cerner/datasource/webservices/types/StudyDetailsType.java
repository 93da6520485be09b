/*
 * Holds all values bound from one studyDetails element: identifiers, date and zone, patient,
 * modalities and series. Everything is read through getters; only the UID has a setter, so it can
 * be replaced after unmarshalling.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One study of a study attributes answer; its UID is the one asked for, without the device ID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class StudyDetailsType
{
	private String studyInstanceUID;
	private String accessionNumber;
	private DateTimeType studyDate;
	private String timeZone;
	private String description;
	private String validationStatusCode;
	private PatientDetailsType patientDetails;
	/**
	 * Null when there is no modalitiesInStudy element.
	 */
	private ModalitiesType modalitiesInStudy;
	/**
	 * Stays 0 when the element is absent.
	 */
	private int numberOfStudyRelatedInstances;
	/**
	 * Null when the element is absent; the translator tests show that a study without series still
	 * translates.
	 */
	private SeriesCollectionType seriesCollection;

	public String getStudyInstanceUID()
	{
		return studyInstanceUID;
	}

	/**
	 * The only mutator in this type; no other field changes after binding.
	 */
	public void setStudyInstanceUID(String studyInstanceUID)
	{
		this.studyInstanceUID = studyInstanceUID;
	}

	public String getAccessionNumber()
	{
		return accessionNumber;
	}

	public DateTimeType getStudyDate()
	{
		return studyDate;
	}

	/**
	 * A time zone ID, e.g. "America/Chicago".
	 */
	public String getTimeZone()
	{
		return timeZone;
	}

	public String getDescription()
	{
		return description;
	}

	public String getValidationStatusCode()
	{
		return validationStatusCode;
	}

	public PatientDetailsType getPatientDetails()
	{
		return patientDetails;
	}

	public ModalitiesType getModalitiesInStudy()
	{
		return modalitiesInStudy;
	}

	public int getNumberOfStudyRelatedInstances()
	{
		return numberOfStudyRelatedInstances;
	}

	public SeriesCollectionType getSeriesCollection()
	{
		return seriesCollection;
	}
}
