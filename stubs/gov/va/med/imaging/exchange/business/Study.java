// Stand-in for the host's class: one study, known by its StudyURN. Studies order by creation, so
// that two different studies never compare equal.
package gov.va.med.imaging.exchange.business;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.StudyURN;
import gov.va.med.imaging.exceptions.URNFormatException;
import gov.va.med.imaging.exchange.enums.ObjectOrigin;
import gov.va.med.imaging.exchange.enums.ObjectStatus;
import gov.va.med.imaging.exchange.enums.StudyDeletedImageState;
import gov.va.med.imaging.exchange.enums.StudyLoadLevel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class Study implements Comparable<Study> {
	private static final AtomicLong CREATED = new AtomicLong();
	private final long sequence = CREATED.incrementAndGet();
	private final ObjectOrigin objectOrigin;
	private final StudyURN studyUrn;
	private final StudyLoadLevel studyLoadLevel;
	private final StudyDeletedImageState studyDeletedImageState;
	private final Map<String, String> values = new HashMap<String, String>();
	private String siteName;
	private String siteAbbr;
	private String accessionNumber;
	private String alternateExamNumber;
	private String groupIen;
	private String patientName;
	private Date procedureDate;
	private String studyUid;
	private Set<String> modalities;
	private String specialty;
	private String procedure;
	private String captureDate;
	private String captureBy;
	private String description;
	private String cptCode;
	private String imagePackage;
	private String studyClass;
	private ObjectStatus studyStatus;
	private ObjectStatus studyViewStatus;
	private String imageType;
	private String origin;
	private int imageCount;
	private int numberOfDicomImages;
	private Set<Series> series;
	private Image firstImage;
	private String radiologyReport;

	private Study(ObjectOrigin objectOrigin, StudyURN studyUrn, StudyLoadLevel studyLoadLevel, StudyDeletedImageState state) {
		this.objectOrigin = objectOrigin;
		this.studyUrn = studyUrn;
		this.studyLoadLevel = studyLoadLevel;
		this.studyDeletedImageState = state;
	}

	public static Study create(ObjectOrigin objectOrigin, String originatingSiteId, String studyId,
			PatientIdentifier patientIdentifier, StudyLoadLevel studyLoadLevel, StudyDeletedImageState state)
	throws URNFormatException {
		return new Study(objectOrigin, StudyURN.create(originatingSiteId, studyId, patientIdentifier.getValue()), studyLoadLevel, state);
	}

	@Override
	public int compareTo(Study other) { return Long.compare(sequence, other.sequence); }

	public StudyURN getStudyUrn() { return studyUrn; }
	public void setValue(String key, String value) { values.put(key, value); }
	public void setSiteName(String siteName) { this.siteName = siteName; }
	public void setSiteAbbr(String siteAbbr) { this.siteAbbr = siteAbbr; }
	public String getAccessionNumber() { return accessionNumber; }
	public void setAccessionNumber(String accessionNumber) { this.accessionNumber = accessionNumber; }
	public void setAlternateExamNumber(String alternateExamNumber) { this.alternateExamNumber = alternateExamNumber; }
	public void setGroupIen(String groupIen) { this.groupIen = groupIen; }
	public void setPatientName(String patientName) { this.patientName = patientName; }
	public Date getProcedureDate() { return procedureDate; }
	public void setProcedureDate(Date procedureDate) { this.procedureDate = procedureDate; }
	public String getStudyUid() { return studyUid; }
	public void setStudyUid(String studyUid) { this.studyUid = studyUid; }
	public Set<String> getModalities() { return modalities; }
	public void setModalities(Set<String> modalities) { this.modalities = modalities; }
	public void setSpecialty(String specialty) { this.specialty = specialty; }
	public String getProcedure() { return procedure; }
	public void setProcedure(String procedure) { this.procedure = procedure; }
	public void setCaptureDate(String captureDate) { this.captureDate = captureDate; }
	public String getCaptureBy() { return captureBy; }
	public void setCaptureBy(String captureBy) { this.captureBy = captureBy; }
	public void setDescription(String description) { this.description = description; }
	public void setCptCode(String cptCode) { this.cptCode = cptCode; }
	public void setImagePackage(String imagePackage) { this.imagePackage = imagePackage; }
	public void setStudyClass(String studyClass) { this.studyClass = studyClass; }
	public void setStudyStatus(ObjectStatus studyStatus) { this.studyStatus = studyStatus; }
	public void setStudyViewStatus(ObjectStatus studyViewStatus) { this.studyViewStatus = studyViewStatus; }
	public void setImageType(String imageType) { this.imageType = imageType; }
	public void setOrigin(String origin) { this.origin = origin; }
	public void setImageCount(int imageCount) { this.imageCount = imageCount; }
	public void setNumberOfDicomImages(int numberOfDicomImages) { this.numberOfDicomImages = numberOfDicomImages; }
	public Set<Series> getSeries() { return series; }
	public void setSeries(Set<Series> series) { this.series = series; }
	public Image getFirstImage() { return firstImage; }
	public void setFirstImage(Image firstImage) { this.firstImage = firstImage; }
	public void setRadiologyReport(String radiologyReport) { this.radiologyReport = radiologyReport; }
}
