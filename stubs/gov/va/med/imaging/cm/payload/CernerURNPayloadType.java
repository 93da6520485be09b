// Stand-in for the host's enum: what a URN payload holds.
package gov.va.med.imaging.cm.payload;

public enum CernerURNPayloadType { STUDY_INSTANCE_UID, IMAGE_INSTANCE_UID }
