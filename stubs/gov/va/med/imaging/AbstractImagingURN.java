// Stand-in for the host's class: an imaging URN, "urn:NAMESPACE:" and its parts joined by '-'.
// Every part but the last must be given and hold no '-'; the last may be empty.
package gov.va.med.imaging;

import gov.va.med.GlobalArtifactIdentifier;
import gov.va.med.SERIALIZATION_FORMAT;
import gov.va.med.imaging.exceptions.URNFormatException;

public abstract class AbstractImagingURN implements GlobalArtifactIdentifier {
	private static final String SEPARATOR = "-";
	private final String namespace;
	private final String[] parts;

	protected AbstractImagingURN(String namespace, int partCount, String... parts) throws URNFormatException {
		if (parts.length != partCount)
			throw new URNFormatException("A '" + namespace + "' URN has " + partCount + " parts, not " + parts.length + ".");
		for (int i = 0; i < parts.length - 1; i++)
			if (parts[i] == null || parts[i].isEmpty() || parts[i].contains(SEPARATOR))
				throw new URNFormatException("Part " + (i + 1) + " of a '" + namespace + "' URN is empty or holds '" + SEPARATOR + "'.");
		if (parts[parts.length - 1] == null)
			parts[parts.length - 1] = "";
		this.namespace = namespace;
		this.parts = parts;
	}

	/** Reads a URN as written by toString(): an ImageURN or a StudyURN. */
	public static AbstractImagingURN create(String urn) throws URNFormatException {
		if (urn.startsWith("urn:" + ImageURN.NAMESPACE + ":"))
			return new ImageURN(urn.substring(ImageURN.NAMESPACE.length() + 5).split(SEPARATOR, 5));
		if (urn.startsWith("urn:" + StudyURN.NAMESPACE + ":"))
			return new StudyURN(urn.substring(StudyURN.NAMESPACE.length() + 5).split(SEPARATOR, 3));
		throw new URNFormatException("Not an image or study URN: " + urn);
	}

	protected String getPart(int index) { return parts[index]; }

	@Override
	public String toString() { return "urn:" + namespace + ":" + String.join(SEPARATOR, parts); }

	@Override
	public String toString(SERIALIZATION_FORMAT serializationFormat) { return toString(); }
}
