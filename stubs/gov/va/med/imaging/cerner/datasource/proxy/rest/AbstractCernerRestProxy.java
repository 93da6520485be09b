// Stand-in for the host's class: the host's REST proxy base; here it only names a log category.
package gov.va.med.imaging.cerner.datasource.proxy.rest;

public abstract class AbstractCernerRestProxy {}
