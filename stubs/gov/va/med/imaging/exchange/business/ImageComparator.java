// Stand-in for the host's class: orders images by image number, then by creation, so that two
// different images never compare equal.
package gov.va.med.imaging.exchange.business;

import java.util.Comparator;

public class ImageComparator implements Comparator<Image> {
	/** Numbers written as text: "2" before "10"; a missing number first. */
	static final Comparator<String> NUMBERS =
		Comparator.nullsFirst(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));

	@Override
	public int compare(Image one, Image other) {
		int byNumber = NUMBERS.compare(one.getImageNumber(), other.getImageNumber());
		return byNumber != 0 ? byNumber : Long.compare(one.getSequence(), other.getSequence());
	}
}
