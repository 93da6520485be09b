// Stand-in for the host's class: a data source provider that holds one configuration, stored
// under the name ProviderConfiguration.nameOf gives its class.
package gov.va.med.imaging.datasource;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;

public abstract class Provider implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final double version;
	private final String info;

	protected Provider(String name, double version, String info) {
		this.name = name;
		this.version = version;
		this.info = info;
	}

	protected abstract Object getInstanceConfiguration();

	/** The configuration this provider holds, or null. */
	public Object loadConfiguration() { return getInstanceConfiguration(); }

	public void storeConfiguration() {
		Object configuration = getInstanceConfiguration();
		try {
			new ProviderConfiguration(ProviderConfiguration.nameOf(configuration.getClass()), version).store(configuration);
		} catch (IOException ioX) {
			throw new UncheckedIOException("Provider " + name + " (" + info + ") could not store its configuration", ioX);
		}
	}
}
