// Stand-in for the host's class: a stream from a data source; named as a return type only.
package gov.va.med.imaging.exchange.storage;

public class DataSourceInputStream {}
