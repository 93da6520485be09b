// Stand-in for the host's enum: how much of a study is loaded.
package gov.va.med.imaging.exchange.enums;

public enum StudyLoadLevel {
	STUDY_ONLY(false, false), STUDY_AND_SERIES(true, false), FULL(true, true);

	private final boolean includeSeries;
	private final boolean includeImages;

	StudyLoadLevel(boolean includeSeries, boolean includeImages) {
		this.includeSeries = includeSeries;
		this.includeImages = includeImages;
	}

	public boolean IsIncludeSeries() { return includeSeries; }

	public boolean isIncludeImages() { return includeImages; }
}
