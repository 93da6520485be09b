// Stand-in for the host's class: orders series by series number, then by creation, so that two
// different series never compare equal.
package gov.va.med.imaging.exchange.business;

import java.util.Comparator;

public class SeriesComparator implements Comparator<Series> {
	@Override
	public int compare(Series one, Series other) {
		int byNumber = ImageComparator.NUMBERS.compare(one.getSeriesNumber(), other.getSeriesNumber());
		return byNumber != 0 ? byNumber : Long.compare(one.getSequence(), other.getSequence());
	}
}
