// Stand-in for the host's class: orders regions by name.
package gov.va.med.imaging.exchange.business;

import java.util.Comparator;

public class RegionComparator implements Comparator<Region> {
	@Override
	public int compare(Region one, Region other) {
		return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(one.getRegionName(), other.getRegionName());
	}
}
