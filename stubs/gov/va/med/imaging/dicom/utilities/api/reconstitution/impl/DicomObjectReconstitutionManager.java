// Stand-in for the host's DICOM utility, which is not rebuilt: the ECG header step reads the whole
// object and gives its bytes back unchanged.
package gov.va.med.imaging.dicom.utilities.api.reconstitution.impl;

import gov.va.med.imaging.SizedInputStream;
import gov.va.med.imaging.dicom.utilities.exceptions.GenericDicomUtilitiesException;

import java.io.IOException;
import java.io.InputStream;

public class DicomObjectReconstitutionManager {
	public byte[] modifyDicomECGStream(SizedInputStream dicomStream, Object headerChanges) throws GenericDicomUtilitiesException {
		try (InputStream in = dicomStream.getInStream()) {
			return in.readAllBytes();
		} catch (IOException ioX) {
			throw new GenericDicomUtilitiesException("The DICOM object could not be read", ioX);
		}
	}
}
