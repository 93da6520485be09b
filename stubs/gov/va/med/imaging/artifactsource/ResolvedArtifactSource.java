// Stand-in for the host's interface: an artifact source with the address its metadata is asked at.
package gov.va.med.imaging.artifactsource;

import java.net.URL;

public interface ResolvedArtifactSource {
	URL getMetadataUrl();
}
