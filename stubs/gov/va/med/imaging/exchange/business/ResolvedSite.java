// Stand-in for the host's class: a site with the address its metadata is asked at.
package gov.va.med.imaging.exchange.business;

import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;

import java.net.URL;

public class ResolvedSite implements ResolvedArtifactSource {
	private final Site site;
	private final URL metadataUrl;

	public ResolvedSite(Site site, URL metadataUrl) {
		this.site = site;
		this.metadataUrl = metadataUrl;
	}

	public Site getSite() { return site; }

	@Override
	public URL getMetadataUrl() { return metadataUrl; }
}
