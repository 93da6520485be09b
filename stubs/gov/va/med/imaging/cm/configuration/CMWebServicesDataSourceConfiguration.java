// Stand-in for the host's class: where and how the Cerner services are reached. A bean, so that
// ProviderConfiguration writes it as XML that a person can read and edit.
package gov.va.med.imaging.cm.configuration;

public class CMWebServicesDataSourceConfiguration {
	private String cernerProtocol;
	private String cernerUrlProtocol;
	private String cernerServiceHost;
	private int cernerServicePort;
	private String cernerServicePath;
	private String cernerStudyAttributesPath;
	private String cernerDicomObjectPath;
	private String cernerThumbnailPath;
	private String cernerHealthPath;
	private String cernerVersionPath;
	private String cammHealthPath;
	private String cammVersionPath;
	private int cernerTimeoutMs;
	private int cernerConnectionTimeoutMs;
	private ConfigurationCredential cernerServiceUser;
	private ConfigurationCredential cernerServicePhrase;
	private String keystoreUrl;
	private ConfigurationCredential keystorePhrase;
	private String truststoreUrl;
	private ConfigurationCredential truststorePhrase;
	private boolean cernerDebug;
	private String cernerSiteNumber;
	private String cernerSiteAbbr;
	private boolean loadEquipment;
	private boolean loadInstance;
	private boolean loadSeriesBase;
	private boolean loadSeriesSummary;
	private boolean loadStudySummary;

	/** A configuration for a Cerner service on this machine, to start from; the credentials are empty. */
	public static CMWebServicesDataSourceConfiguration createDefaultConfiguration() {
		CMWebServicesDataSourceConfiguration config = new CMWebServicesDataSourceConfiguration();
		config.setCernerProtocol("cm");
		config.setCernerUrlProtocol("http");
		config.setCernerServiceHost("localhost");
		config.setCernerServicePort(8095);
		config.setCernerServicePath("imaging");
		config.setCernerStudyAttributesPath("studyAttributes");
		config.setCernerDicomObjectPath("dicomObject");
		config.setCernerThumbnailPath("thumbnail");
		config.setCernerHealthPath("millennium/health");
		config.setCernerVersionPath("millennium/version");
		config.setCammHealthPath("camm/health");
		config.setCammVersionPath("camm/version");
		config.setCernerTimeoutMs(30000);
		config.setCernerConnectionTimeoutMs(10000);
		config.setCernerServiceUser(new ConfigurationCredential(""));
		config.setCernerServicePhrase(new ConfigurationCredential(""));
		config.setKeystoreUrl("");
		config.setKeystorePhrase(new ConfigurationCredential(""));
		config.setTruststoreUrl("");
		config.setTruststorePhrase(new ConfigurationCredential(""));
		config.setCernerSiteNumber("200CRNR");
		config.setCernerSiteAbbr("CRNR");
		config.setLoadEquipment(true);
		config.setLoadInstance(true);
		config.setLoadSeriesBase(true);
		config.setLoadSeriesSummary(true);
		config.setLoadStudySummary(true);
		return config;
	}

	public String getCernerProtocol() { return cernerProtocol; }
	public void setCernerProtocol(String cernerProtocol) { this.cernerProtocol = cernerProtocol; }
	public String getCernerUrlProtocol() { return cernerUrlProtocol; }
	public void setCernerUrlProtocol(String cernerUrlProtocol) { this.cernerUrlProtocol = cernerUrlProtocol; }
	public String getCernerServiceHost() { return cernerServiceHost; }
	public void setCernerServiceHost(String cernerServiceHost) { this.cernerServiceHost = cernerServiceHost; }
	public int getCernerServicePort() { return cernerServicePort; }
	public void setCernerServicePort(int cernerServicePort) { this.cernerServicePort = cernerServicePort; }
	public String getCernerServicePath() { return cernerServicePath; }
	public void setCernerServicePath(String cernerServicePath) { this.cernerServicePath = cernerServicePath; }
	public String getCernerStudyAttributesPath() { return cernerStudyAttributesPath; }
	public void setCernerStudyAttributesPath(String path) { this.cernerStudyAttributesPath = path; }
	public String getCernerDicomObjectPath() { return cernerDicomObjectPath; }
	public void setCernerDicomObjectPath(String cernerDicomObjectPath) { this.cernerDicomObjectPath = cernerDicomObjectPath; }
	public String getCernerThumbnailPath() { return cernerThumbnailPath; }
	public void setCernerThumbnailPath(String cernerThumbnailPath) { this.cernerThumbnailPath = cernerThumbnailPath; }
	public String getCernerHealthPath() { return cernerHealthPath; }
	public void setCernerHealthPath(String cernerHealthPath) { this.cernerHealthPath = cernerHealthPath; }
	public String getCernerVersionPath() { return cernerVersionPath; }
	public void setCernerVersionPath(String cernerVersionPath) { this.cernerVersionPath = cernerVersionPath; }
	public String getCammHealthPath() { return cammHealthPath; }
	public void setCammHealthPath(String cammHealthPath) { this.cammHealthPath = cammHealthPath; }
	public String getCammVersionPath() { return cammVersionPath; }
	public void setCammVersionPath(String cammVersionPath) { this.cammVersionPath = cammVersionPath; }
	public int getCernerTimeoutMs() { return cernerTimeoutMs; }
	public void setCernerTimeoutMs(int cernerTimeoutMs) { this.cernerTimeoutMs = cernerTimeoutMs; }
	public int getCernerConnectionTimeoutMs() { return cernerConnectionTimeoutMs; }
	public void setCernerConnectionTimeoutMs(int timeoutMs) { this.cernerConnectionTimeoutMs = timeoutMs; }
	public ConfigurationCredential getCernerServiceUser() { return cernerServiceUser; }
	public void setCernerServiceUser(ConfigurationCredential cernerServiceUser) { this.cernerServiceUser = cernerServiceUser; }
	public ConfigurationCredential getCernerServicePhrase() { return cernerServicePhrase; }
	public void setCernerServicePhrase(ConfigurationCredential cernerServicePhrase) { this.cernerServicePhrase = cernerServicePhrase; }
	public String getKeystoreUrl() { return keystoreUrl; }
	public void setKeystoreUrl(String keystoreUrl) { this.keystoreUrl = keystoreUrl; }
	public ConfigurationCredential getKeystorePhrase() { return keystorePhrase; }
	public void setKeystorePhrase(ConfigurationCredential keystorePhrase) { this.keystorePhrase = keystorePhrase; }
	public String getTruststoreUrl() { return truststoreUrl; }
	public void setTruststoreUrl(String truststoreUrl) { this.truststoreUrl = truststoreUrl; }
	public ConfigurationCredential getTruststorePhrase() { return truststorePhrase; }
	public void setTruststorePhrase(ConfigurationCredential truststorePhrase) { this.truststorePhrase = truststorePhrase; }
	public boolean isCernerDebug() { return cernerDebug; }
	public void setCernerDebug(boolean cernerDebug) { this.cernerDebug = cernerDebug; }
	public String getCernerSiteNumber() { return cernerSiteNumber; }
	public void setCernerSiteNumber(String cernerSiteNumber) { this.cernerSiteNumber = cernerSiteNumber; }
	public String getCernerSiteAbbr() { return cernerSiteAbbr; }
	public void setCernerSiteAbbr(String cernerSiteAbbr) { this.cernerSiteAbbr = cernerSiteAbbr; }
	public boolean isLoadEquipment() { return loadEquipment; }
	public void setLoadEquipment(boolean loadEquipment) { this.loadEquipment = loadEquipment; }
	public boolean isLoadInstance() { return loadInstance; }
	public void setLoadInstance(boolean loadInstance) { this.loadInstance = loadInstance; }
	public boolean isLoadSeriesBase() { return loadSeriesBase; }
	public void setLoadSeriesBase(boolean loadSeriesBase) { this.loadSeriesBase = loadSeriesBase; }
	public boolean isLoadSeriesSummary() { return loadSeriesSummary; }
	public void setLoadSeriesSummary(boolean loadSeriesSummary) { this.loadSeriesSummary = loadSeriesSummary; }
	public boolean isLoadStudySummary() { return loadStudySummary; }
	public void setLoadStudySummary(boolean loadStudySummary) { this.loadStudySummary = loadStudySummary; }
}
