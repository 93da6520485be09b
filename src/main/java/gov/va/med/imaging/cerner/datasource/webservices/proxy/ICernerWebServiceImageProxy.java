/*
 * Contract for retrieving image content by routing token, study and SOP instance UIDs and device
 * id, with one method for the full object and one for its thumbnail, each returned as a
 * SizedInputStream.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.imaging.SizedInputStream;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;

public interface ICernerWebServiceImageProxy
{
	public SizedInputStream getImageObject(String routingTokenString, String studyInstanceUID, String sopInstanceUID,
			String deviceId) throws MethodException, ConnectionException;
	public SizedInputStream getThumbnail(String routingTokenString, String studyInstanceUID, String sopInstanceUID,
            String deviceId) throws MethodException, ConnectionException;
}
