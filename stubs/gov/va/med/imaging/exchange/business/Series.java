// Stand-in for the host's class: one series of a study and its images, in ImageComparator order.
package gov.va.med.imaging.exchange.business;

import gov.va.med.imaging.exchange.enums.ObjectOrigin;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

public class Series implements Iterable<Image> {
	private static final AtomicLong CREATED = new AtomicLong();
	private final long sequence = CREATED.incrementAndGet();
	private final ObjectOrigin objectOrigin;
	private final SortedSet<Image> images = new TreeSet<Image>(new ImageComparator());
	private String seriesIen;
	private String seriesNumber;
	private String seriesUid;
	private String modality;
	private int numberOfDicomImagesInSeries;

	private Series(ObjectOrigin objectOrigin, String seriesIen, String seriesNumber) {
		this.objectOrigin = objectOrigin;
		this.seriesIen = seriesIen;
		this.seriesNumber = seriesNumber;
	}

	public static Series create(ObjectOrigin objectOrigin, String seriesIen, String seriesNumber) {
		return new Series(objectOrigin, seriesIen, seriesNumber);
	}

	long getSequence() { return sequence; }

	/** Adds the images given; null adds none. */
	public void addImages(SortedSet<Image> added) {
		if (added != null)
			images.addAll(added);
	}

	@Override
	public Iterator<Image> iterator() { return images.iterator(); }

	public String getSeriesIen() { return seriesIen; }
	public void setSeriesIen(String seriesIen) { this.seriesIen = seriesIen; }
	public String getSeriesNumber() { return seriesNumber; }
	public void setSeriesNumber(String seriesNumber) { this.seriesNumber = seriesNumber; }
	public void setSeriesUid(String seriesUid) { this.seriesUid = seriesUid; }
	public String getModality() { return modality; }
	public void setModality(String modality) { this.modality = modality; }
	public void setNumberOfDicomImagesInSeries(int number) { this.numberOfDicomImagesInSeries = number; }
}
