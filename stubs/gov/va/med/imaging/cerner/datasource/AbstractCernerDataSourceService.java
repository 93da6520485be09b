// Stand-in for the host's class: a data source for one resolved artifact source, with the host's
// master configuration.
package gov.va.med.imaging.cerner.datasource;

import gov.va.med.RoutingToken;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.cm.configuration.CernerMasterConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.SecurityException;
import gov.va.med.imaging.datasource.ProviderConfiguration;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.exchange.business.Site;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

public abstract class AbstractCernerDataSourceService {
	private final ResolvedArtifactSource resolvedArtifactSource;
	private final String protocol;

	public AbstractCernerDataSourceService(ResolvedArtifactSource resolvedArtifactSource, String protocol) {
		this.resolvedArtifactSource = resolvedArtifactSource;
		this.protocol = protocol;
	}

	/** The site, when the artifact source is a ResolvedSite; else null. */
	public Site getSite() {
		return resolvedArtifactSource instanceof ResolvedSite ? ((ResolvedSite) resolvedArtifactSource).getSite() : null;
	}

	public String getRoutingTokenString() { return new RoutingToken(getSite().getSiteNumber()).toRoutingTokenString(); }

	public URL getMetadataUrl() { return resolvedArtifactSource.getMetadataUrl(); }

	/**
	 * The stored master configuration. When none is stored yet, one is made whose web services part
	 * and CAMM part are both the stored web services configuration, and it is stored, so that a
	 * person can give the CAMM part its own address.
	 */
	protected Object getConfiguration() {
		ProviderConfiguration master = new ProviderConfiguration(ProviderConfiguration.nameOf(CernerMasterConfiguration.class), 1.0);
		try {
			return master.loadConfiguration();
		} catch (IOException notStored) {
			try {
				ProviderConfiguration webServices = new ProviderConfiguration(
					ProviderConfiguration.nameOf(CMWebServicesDataSourceConfiguration.class), 1.0);
				CernerMasterConfiguration created = new CernerMasterConfiguration(
					(CMWebServicesDataSourceConfiguration) webServices.loadConfiguration(),
					(CMWebServicesDataSourceConfiguration) webServices.loadConfiguration());
				master.store(created);
				return created;
			} catch (IOException ioX) {
				throw new UncheckedIOException("There is no master configuration, nor a web services configuration to make one from", ioX);
			}
		}
	}

	protected abstract Object getCernerConfiguration();

	protected abstract String getDataSourceVersion();

	public abstract boolean isVersionCompatible() throws SecurityException;
}
