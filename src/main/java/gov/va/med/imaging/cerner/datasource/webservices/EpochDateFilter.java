package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.imaging.DateUtil;
import gov.va.med.imaging.exchange.business.StudyFilter;

import java.util.Date;

/**
 * Inclusive range in epoch milliseconds. Without a from or to date, the bound stays at
 * Long.MIN_VALUE or Long.MAX_VALUE, so that side is open.
 */
public class EpochDateFilter {
	private Long begTime;
	private Long endTime;
	private boolean dateFilter;
	
	public EpochDateFilter(StudyFilter studyFilter) {
		begTime = Long.MIN_VALUE;
		endTime = Long.MAX_VALUE;
		dateFilter = false;
		
		if (studyFilter != null) {
			dateFilter = (studyFilter.getFromDate() != null || studyFilter.getToDate() != null);
			begTime = Long.MIN_VALUE;
			endTime = Long.MAX_VALUE;
			if (dateFilter) {
				if (studyFilter.getFromDate() != null) 
					begTime = DateUtil.getEpochTime(studyFilter.getFromDate());
				if (studyFilter.getToDate() != null)
					// Add one day to the to date to include records on that day, but not the next midnight
					endTime = DateUtil.getEpochTime(DateUtil.addDays(studyFilter.getToDate(),1)) - 1;
			}
		}
	}

	/**
	 * @return the begTime
	 */
	public Long getBegTime() {
		return begTime;
	}

	/**
	 * @param begTime the begTime to set
	 */
	public void setBegTime(Long begTime) {
		this.begTime = begTime;
	}

	/**
	 * @return the endTime
	 */
	public Long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the dateFilter
	 */
	public boolean isDateFilter() {
		return dateFilter;
	}

	/**
	 * @param dateFilter the dateFilter to set
	 */
	public void setDateFilter(boolean dateFilter) {
		this.dateFilter = dateFilter;
	}
	
	public boolean InDateRange(Date date) {
		// A null date is out of range even when no date filter is set.
		if (date == null)
			return false;
		Long time = date.getTime();
		return (time >= this.begTime && time <= this.endTime);
	}
	
}
