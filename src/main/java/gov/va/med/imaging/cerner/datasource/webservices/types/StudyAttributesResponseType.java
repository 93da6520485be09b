/*
 * Is the type that a whole study attributes answer is unmarshalled into, as
 * CernerTestSupport.response does; it leads down to the collection of studies.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The study attributes answer of the Cerner imaging service.
 */
@XmlRootElement(name = "studyAttributesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class StudyAttributesResponseType
{
	/**
	 * Null when the answer has no studyDetailsCollection element.
	 */
	private StudyDetailsCollectionType studyDetailsCollection;

	public StudyDetailsCollectionType getStudyDetailsCollection()
	{
		return studyDetailsCollection;
	}
}
