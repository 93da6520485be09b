// Stand-in for the host's class: the date range of the studies asked for, and whether images come too.
package gov.va.med.imaging.exchange.business;

import java.util.Date;

public class StudyFilter {
	private final Date fromDate;
	private final Date toDate;
	private final boolean includeImages;

	public StudyFilter(Date fromDate, Date toDate, boolean includeImages) {
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.includeImages = includeImages;
	}

	public Date getFromDate() { return fromDate; }
	public Date getToDate() { return toDate; }
	public boolean isIncludeImages() { return includeImages; }
}
