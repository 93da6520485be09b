// Stand-in for the host's class: the URN of one image; its parts are site, image, study, patient and modality.
package gov.va.med.imaging;

import gov.va.med.imaging.exceptions.URNFormatException;

public class ImageURN extends AbstractImagingURN {
	static final String NAMESPACE = "vaimage";

	ImageURN(String... parts) throws URNFormatException { super(NAMESPACE, 5, parts); }

	public static ImageURN create(String originatingSiteId, String imageId, String studyId, String patientId, String modality)
	throws URNFormatException {
		return new ImageURN(originatingSiteId, imageId, studyId, patientId, modality);
	}

	public String getInstanceId() { return getPart(1); }

	public String getStudyId() { return getPart(2); }
}
