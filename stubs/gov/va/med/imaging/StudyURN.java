// Stand-in for the host's class: the URN of one study; its parts are site, study and patient.
package gov.va.med.imaging;

import gov.va.med.imaging.exceptions.URNFormatException;

public class StudyURN extends AbstractImagingURN {
	static final String NAMESPACE = "vastudy";

	StudyURN(String... parts) throws URNFormatException { super(NAMESPACE, 3, parts); }

	public static StudyURN create(String originatingSiteId, String studyId, String patientId) throws URNFormatException {
		return new StudyURN(originatingSiteId, studyId, patientId);
	}

	public String getStudyId() { return getPart(1); }
}
