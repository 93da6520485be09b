// Stand-in for the host's interface: an artifact identifier that writes itself out.
package gov.va.med;

public interface GlobalArtifactIdentifier {
	String toString(SERIALIZATION_FORMAT serializationFormat);
}
