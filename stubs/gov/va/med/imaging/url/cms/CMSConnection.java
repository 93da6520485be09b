// Stand-in for the host's class: the secure connection to a Cerner service; like CMConnection, it
// checks that the host and port can be reached.
package gov.va.med.imaging.url.cms;

import gov.va.med.imaging.url.cm.CMConnection;

import java.net.URL;

public class CMSConnection extends CMConnection {
	public CMSConnection(URL url) { super(url); }
}
