// Stand-in for the host's enum: whether a study may hold deleted images.
package gov.va.med.imaging.exchange.enums;

public enum StudyDeletedImageState { cannotIncludeDeletedImages, includesDeletedImages }
