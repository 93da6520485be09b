// Stand-in for the host's enum: the status of a study or image.
package gov.va.med.imaging.exchange.enums;

public enum ObjectStatus { ACTIVE, VIEWABLE }
