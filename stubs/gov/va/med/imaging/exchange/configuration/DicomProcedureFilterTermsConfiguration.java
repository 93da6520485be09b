// Stand-in for the host's class: the DICOM procedure filter terms, stored by ProviderConfiguration
// as "dicomProcedureFilterTermsConfiguration".
package gov.va.med.imaging.exchange.configuration;

import gov.va.med.imaging.datasource.ProviderConfiguration;

import java.io.IOException;
import java.util.List;

public class DicomProcedureFilterTermsConfiguration {
	private List<String> filterTerms;

	/** The stored configuration, or null when none can be read. */
	public static DicomProcedureFilterTermsConfiguration getConfiguration() {
		try {
			return (DicomProcedureFilterTermsConfiguration) new ProviderConfiguration(
				ProviderConfiguration.nameOf(DicomProcedureFilterTermsConfiguration.class), 1.0).loadConfiguration();
		} catch (IOException | ClassCastException notStored) {
			return null;
		}
	}

	public List<String> getFilterTerms() { return filterTerms; }
	public void setFilterTerms(List<String> filterTerms) { this.filterTerms = filterTerms; }
}
