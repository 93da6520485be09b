// Stand-in for the host's class: the studies a query found; null when it found none.
package gov.va.med.imaging.exchange.business;

import java.util.SortedSet;

public class StudySetResult {
	private final SortedSet<Study> artifacts;

	private StudySetResult(SortedSet<Study> artifacts) { this.artifacts = artifacts; }

	public static StudySetResult createFullResult(SortedSet<Study> artifacts) { return new StudySetResult(artifacts); }

	public SortedSet<Study> getArtifacts() { return artifacts; }

	public int getArtifactSize() { return artifacts == null ? 0 : artifacts.size(); }
}
