// Stand-in for the host's site service, which is not rebuilt: this router knows no regions.
package gov.va.med.imaging.exchange.siteservice;

import gov.va.med.imaging.exchange.business.Region;

import java.util.ArrayList;
import java.util.List;

public class SiteServiceFacadeRouter {
	private final List<Region> regions = new ArrayList<Region>();

	public List<Region> getRegionList() { return new ArrayList<Region>(regions); }
}
