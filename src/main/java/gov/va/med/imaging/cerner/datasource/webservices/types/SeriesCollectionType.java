/*
 * Wraps the repeated series elements of a study, one array entry for each.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The series of a study, in the order given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SeriesCollectionType
{
	/**
	 * Null when the study has no series element.
	 */
	private SeriesType[] series;

	public SeriesType[] getSeries()
	{
		return series;
	}
}
