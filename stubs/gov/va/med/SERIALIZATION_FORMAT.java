// Stand-in for the host's enum: the forms an artifact identifier is written in.
package gov.va.med;

public enum SERIALIZATION_FORMAT { RAW }
