/*
 * Subclass of CernerProxyServices that adds nothing; its constructor passes the site number
 * straight to the parent.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.imaging.cerner.datasource.proxy.CernerProxyServices;

public class CernerWebServicesProxyServices extends CernerProxyServices
{
    public CernerWebServicesProxyServices(String alienSiteNumber)
    {
		super(alienSiteNumber);
    }
}
