/*
 * Contract for service-level queries by routing token: a health check that returns a String and a
 * version lookup that returns DataSourceProviderVersion.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.imaging.cm.DataSourceProviderVersion;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;

public interface ICernerWebServiceMetaProxy
{
	
	public String getHealth(String routingTokenString)
			throws MethodException, ConnectionException;
	public DataSourceProviderVersion getVersion(String routingTokenString) throws MethodException, ConnectionException;
	
}
