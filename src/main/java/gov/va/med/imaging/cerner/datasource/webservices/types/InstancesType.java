/*
 * Wraps the repeated instance elements of a series, one array entry for each.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The instances of a series, in the order given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InstancesType
{
	/**
	 * Stays null when no instance element is present.
	 */
	private InstanceType[] instance;

	public InstanceType[] getInstance()
	{
		return instance;
	}
}
