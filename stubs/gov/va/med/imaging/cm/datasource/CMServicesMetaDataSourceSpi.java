// Stand-in for the host's interface: health and version of the CAMM and Millennium services.
package gov.va.med.imaging.cm.datasource;

import gov.va.med.RoutingToken;
import gov.va.med.imaging.cm.DataSourceProviderVersion;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;

public interface CMServicesMetaDataSourceSpi {
	String getCAMMHealth(RoutingToken globalRoutingToken) throws MethodException, ConnectionException;
	DataSourceProviderVersion getCAMMVersion(RoutingToken globalRoutingToken) throws MethodException, ConnectionException;
	String getMillenniumHealth(RoutingToken globalRoutingToken) throws MethodException, ConnectionException;
	DataSourceProviderVersion getMillenniumVersion(RoutingToken globalRoutingToken) throws MethodException, ConnectionException;
}
