/*
 * Wraps the repeated studyDetails elements of an answer, one array entry per study.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The studies of a study attributes answer, in the order given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class StudyDetailsCollectionType
{
	/**
	 * Null when the collection holds no studies.
	 */
	private StudyDetailsType[] studyDetails;

	public StudyDetailsType[] getStudyDetails()
	{
		return studyDetails;
	}
}
