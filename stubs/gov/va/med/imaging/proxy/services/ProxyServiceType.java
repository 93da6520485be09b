// Stand-in for the host's enum: the kinds of proxy service.
package gov.va.med.imaging.proxy.services;

public enum ProxyServiceType { metadata, image }
