/*
 * Holds one date bound from a dateTime child element; with field access the private field is
 * filled directly, so no setter is needed.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import java.util.Date;

/**
 * A point in time, written as an XML dateTime.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DateTimeType
{
	private Date dateTime;

	public Date getDateTime()
	{
		return dateTime;
	}
}
