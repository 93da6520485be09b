// Stand-in for the host's class: hands out the site service router.
package gov.va.med.imaging.exchange.siteservice;

public class SiteServiceContext {
	private static final SiteServiceFacadeRouter ROUTER = new SiteServiceFacadeRouter();

	public static SiteServiceFacadeRouter getSiteServiceFacadeRouter() { return ROUTER; }
}
