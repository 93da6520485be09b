// Stand-in for the host's class: a site, by number and name.
package gov.va.med.imaging.exchange.business;

public class Site {
	private final String siteNumber;
	private final String siteName;

	public Site(String siteNumber, String siteName) {
		this.siteNumber = siteNumber;
		this.siteName = siteName;
	}

	public String getSiteNumber() { return siteNumber; }
}
