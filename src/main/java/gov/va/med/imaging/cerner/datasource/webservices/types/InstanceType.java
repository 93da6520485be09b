/*
 * Carries the values bound from one instance element; they are filled through the fields and read
 * only through getters.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One instance (image) of a series.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InstanceType
{
	private String sopInstanceUID;
	private String sopClassUID;
	private String instanceNumber;
	/**
	 * Null when the instance element has no contentDate child.
	 */
	private DateTimeType contentDate;

	public String getSopInstanceUID()
	{
		return sopInstanceUID;
	}

	public String getSopClassUID()
	{
		return sopClassUID;
	}

	public String getInstanceNumber()
	{
		return instanceNumber;
	}

	public DateTimeType getContentDate()
	{
		return contentDate;
	}
}
