// Stand-in for the host's enum: where an object comes from.
package gov.va.med.imaging.exchange.enums;

public enum ObjectOrigin { VA, CERNER_EHR }
