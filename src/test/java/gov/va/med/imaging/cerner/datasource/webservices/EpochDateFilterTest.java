/*
 * Checks the date bounds of EpochDateFilter, built either from a StudyFilter or from null.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.va.med.imaging.exchange.business.StudyFilter;

import java.util.Date;

import org.junit.Test;

public class EpochDateFilterTest
{
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * A whole number of days since the epoch, so it falls at midnight UTC.
	 */
	private static final Date MARCH_5 = new Date(19787 * DAY);

	@Test
	public void withoutDatesBothBoundsAreOpen()
	{
		for (EpochDateFilter open : new EpochDateFilter[] {new EpochDateFilter(null), new EpochDateFilter(new StudyFilter(null, null, true))})
		{
			assertFalse(open.isDateFilter());
			// Even the extreme Date values are in range when no bound is set.
			assertTrue(open.InDateRange(new Date(Long.MIN_VALUE)));
			assertTrue(open.InDateRange(new Date(Long.MAX_VALUE)));
		}
	}

	@Test
	public void theFromDateIsInclusiveAndTheToDateCountsThroughTheEndOfItsDay()
	{
		EpochDateFilter filter = new EpochDateFilter(new StudyFilter(MARCH_5, MARCH_5, true));
		assertTrue(filter.isDateFilter());
		assertFalse(filter.InDateRange(new Date(MARCH_5.getTime() - 1)));
		assertTrue(filter.InDateRange(MARCH_5));
		// The last millisecond of the to day is still in range; one millisecond after the next
		// midnight is out.
		assertTrue(filter.InDateRange(new Date(MARCH_5.getTime() + DAY - 1)));
		assertFalse(filter.InDateRange(new Date(MARCH_5.getTime() + DAY + 1)));
	}

	@Test
	public void aMissingDateIsOutOfRange()
	{
		assertFalse(new EpochDateFilter(null).InDateRange(null));
	}
}
