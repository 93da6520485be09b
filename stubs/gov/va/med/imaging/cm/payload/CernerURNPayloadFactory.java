// Stand-in for the host's class: writes a payload as hexadecimal "TYPE:data", a form that fits in
// one URN part, and reads it back.
package gov.va.med.imaging.cm.payload;

import gov.va.med.imaging.cm.exceptions.URNPayloadBaseDecodingException;
import gov.va.med.imaging.cm.exceptions.URNPayloadBaseEncodingException;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class CernerURNPayloadFactory {
	public static String encodePayload(CernerURNPayload payload) throws URNPayloadBaseEncodingException {
		if (payload.getPayloadType() == null || payload.getPayloadData() == null)
			throw new URNPayloadBaseEncodingException("A payload needs a type and data.");
		String text = payload.getPayloadType().name() + ":" + payload.getPayloadData();
		return HexFormat.of().formatHex(text.getBytes(StandardCharsets.UTF_8));
	}

	public static CernerURNPayload decodePayload(String encoded) throws URNPayloadBaseDecodingException {
		try {
			String text = new String(HexFormat.of().parseHex(encoded), StandardCharsets.UTF_8);
			int colon = text.indexOf(':');
			return new CernerURNPayload(CernerURNPayloadType.valueOf(text.substring(0, colon)), text.substring(colon + 1));
		} catch (RuntimeException notPayloadX) {
			throw new URNPayloadBaseDecodingException("Not a Cerner URN payload: " + encoded, notPayloadX);
		}
	}
}
