// Stand-in for the host's class: a VistARad exam image; named as a parameter type only.
package gov.va.med.imaging.exchange.business.vistarad;

public class ExamImage {}
