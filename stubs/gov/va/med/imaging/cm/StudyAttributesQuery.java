// Stand-in for the host's class: the study UIDs to ask for, their device IDs, and what to load.
package gov.va.med.imaging.cm;

public class StudyAttributesQuery {
	private final String aDeviceID;
	private final boolean loadEquipment;
	private final boolean loadInstance;
	private final boolean loadSeriesBase;
	private final boolean loadSeriesSummary;
	private final boolean loadStudySummary;
	private final String[] studyInstanceUIDs;
	private final String[] studyDeviceIDs;

	public StudyAttributesQuery(String aDeviceID, boolean loadEquipment, boolean loadInstance, boolean loadSeriesBase,
			boolean loadSeriesSummary, boolean loadStudySummary, String[] studyInstanceUIDs, String[] studyDeviceIDs) {
		this.aDeviceID = aDeviceID;
		this.loadEquipment = loadEquipment;
		this.loadInstance = loadInstance;
		this.loadSeriesBase = loadSeriesBase;
		this.loadSeriesSummary = loadSeriesSummary;
		this.loadStudySummary = loadStudySummary;
		this.studyInstanceUIDs = studyInstanceUIDs;
		this.studyDeviceIDs = studyDeviceIDs;
	}

	public String getADeviceID() { return aDeviceID; }
	public boolean isLoadEquipment() { return loadEquipment; }
	public boolean isLoadInstance() { return loadInstance; }
	public boolean isLoadSeriesBase() { return loadSeriesBase; }
	public boolean isLoadSeriesSummary() { return loadSeriesSummary; }
	public boolean isLoadStudySummary() { return loadStudySummary; }
	public String[] getStudyInstanceUIDs() { return studyInstanceUIDs; }
	public String[] getStudyDeviceIDs() { return studyDeviceIDs; }
}
