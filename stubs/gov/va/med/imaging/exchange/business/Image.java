// Stand-in for the host's class: one image of a series, known by its ImageURN.
package gov.va.med.imaging.exchange.business;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.exceptions.URNFormatException;
import gov.va.med.imaging.exchange.enums.ObjectStatus;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Image {
	private static final AtomicLong CREATED = new AtomicLong();
	private final long sequence = CREATED.incrementAndGet();
	private final ImageURN imageUrn;
	private String imageUid;
	private String imageClass;
	private String imageNumber;
	private Date procedureDate;
	private Date captureDate;
	private ObjectStatus imageStatus;
	private ObjectStatus imageViewStatus;
	private int imgType;
	private String imagePackage;
	private String dicomImageNumberForDisplay;
	private String dicomSequenceNumberForDisplay;

	private Image(ImageURN imageUrn) { this.imageUrn = imageUrn; }

	public static Image create(String originatingSiteId, String imageId, String studyId, PatientIdentifier patientIdentifier,
			String modality) throws URNFormatException {
		return new Image(ImageURN.create(originatingSiteId, imageId, studyId, patientIdentifier.getValue(), modality));
	}

	long getSequence() { return sequence; }

	public ImageURN getImageUrn() { return imageUrn; }
	public void setImageUid(String imageUid) { this.imageUid = imageUid; }
	public void setImageClass(String imageClass) { this.imageClass = imageClass; }
	public String getImageNumber() { return imageNumber; }
	public void setImageNumber(String imageNumber) { this.imageNumber = imageNumber; }
	public void setProcedureDate(Date procedureDate) { this.procedureDate = procedureDate; }
	public void setCaptureDate(Date captureDate) { this.captureDate = captureDate; }
	public void setImageStatus(ObjectStatus imageStatus) { this.imageStatus = imageStatus; }
	public void setImageViewStatus(ObjectStatus imageViewStatus) { this.imageViewStatus = imageViewStatus; }
	public void setImgType(int imgType) { this.imgType = imgType; }
	public void setImagePackage(String imagePackage) { this.imagePackage = imagePackage; }
	public void setDicomImageNumberForDisplay(String number) { this.dicomImageNumberForDisplay = number; }
	public String getDicomSequenceNumberForDisplay() { return dicomSequenceNumberForDisplay; }
	public void setDicomSequenceNumberForDisplay(String number) { this.dicomSequenceNumberForDisplay = number; }
}
