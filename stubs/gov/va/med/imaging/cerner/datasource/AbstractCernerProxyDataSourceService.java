// Stand-in for the host's class: a data source that reaches its site through proxy services.
package gov.va.med.imaging.cerner.datasource;

import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;

public abstract class AbstractCernerProxyDataSourceService extends AbstractCernerDataSourceService {
	protected ProxyServices cernerProxyServices = null;

	public AbstractCernerProxyDataSourceService(ResolvedArtifactSource resolvedArtifactSource, String protocol) {
		super(resolvedArtifactSource, protocol);
	}

	protected abstract Object getProxy() throws ConnectionException;

	protected abstract ProxyServiceType getProxyServiceType();
}
