// Stand-in for the host's class: fills the {name} placeholders of a method URI.
package gov.va.med.imaging.proxy.rest;

import java.util.Map;

public class RestProxyCommon {
	public static String replaceMethodUriWithValues(String methodUri, Map<String, String> values) {
		String uri = methodUri;
		for (Map.Entry<String, String> value : values.entrySet())
			uri = uri.replace("{" + value.getKey() + "}", value.getValue());
		return uri;
	}
}
