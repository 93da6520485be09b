/*
 * Wraps a study's repeated modality elements as strings, with spaces and case kept.
 */
package gov.va.med.imaging.cerner.datasource.webservices.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The modalities of a study, one element each.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ModalitiesType
{
	/**
	 * Null when no modality element is given.
	 */
	private String[] modality;

	public String[] getModality()
	{
		return modality;
	}
}
