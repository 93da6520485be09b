// Stand-in for the host's class: a region and its sites.
package gov.va.med.imaging.exchange.business;

import java.util.List;

public class Region {
	private final String regionName;
	private final List<Site> sites;

	public Region(String regionName, List<Site> sites) {
		this.regionName = regionName;
		this.sites = sites;
	}

	public String getRegionName() { return regionName; }
	public List<Site> getSites() { return sites; }
}
