// Stand-in for the host's class: the web services part and the CAMM part, each with its own
// address. A bean, stored by ProviderConfiguration as "cernerMasterConfiguration".
package gov.va.med.imaging.cm.configuration;

public class CernerMasterConfiguration {
	private CMWebServicesDataSourceConfiguration cmWebServicesDataSourceConfiguration;
	private CMWebServicesDataSourceConfiguration cammConfiguration;

	public CernerMasterConfiguration() {}

	public CernerMasterConfiguration(CMWebServicesDataSourceConfiguration webServicesConfiguration,
			CMWebServicesDataSourceConfiguration cammConfiguration) {
		this.cmWebServicesDataSourceConfiguration = webServicesConfiguration;
		this.cammConfiguration = cammConfiguration;
	}

	public CMWebServicesDataSourceConfiguration getCMWebServicesDataSourceConfiguration() { return cmWebServicesDataSourceConfiguration; }
	public void setCMWebServicesDataSourceConfiguration(CMWebServicesDataSourceConfiguration configuration) {
		this.cmWebServicesDataSourceConfiguration = configuration;
	}
	public CMWebServicesDataSourceConfiguration getCammConfiguration() { return cammConfiguration; }
	public void setCammConfiguration(CMWebServicesDataSourceConfiguration cammConfiguration) { this.cammConfiguration = cammConfiguration; }
}
