// Stand-in for the host's class: the version a service reports, read from its XML answer.
package gov.va.med.imaging.cm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dataSourceProviderVersion")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataSourceProviderVersion {
	private String version;

	public String getVersion() { return version; }
}
