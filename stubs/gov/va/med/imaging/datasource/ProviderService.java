// Stand-in for the host's interface: a service a provider offers; named as a type only.
package gov.va.med.imaging.datasource;

public interface ProviderService {}
