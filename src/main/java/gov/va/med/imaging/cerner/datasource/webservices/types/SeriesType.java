/*
 * Holds the values bound from one series element, its instances included; they are read only
 * through getters.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One series of a study; the series number is Cerner's.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SeriesType
{
	private String seriesInstanceUID;
	/**
	 * Kept as text. The translator tests expect this value as the series IEN, while the series
	 * number comes from the series' position.
	 */
	private String seriesNumber;
	private String modality;
	private String[] operatorNames;
	/**
	 * Stays 0 when the element is absent.
	 */
	private int numberOfSeriesRelatedInstances;
	private InstancesType instances;

	public String getSeriesInstanceUID()
	{
		return seriesInstanceUID;
	}

	public String getSeriesNumber()
	{
		return seriesNumber;
	}

	public String getModality()
	{
		return modality;
	}

	public String[] getOperatorNames()
	{
		return operatorNames;
	}

	public int getNumberOfSeriesRelatedInstances()
	{
		return numberOfSeriesRelatedInstances;
	}

	public InstancesType getInstances()
	{
		return instances;
	}
}
