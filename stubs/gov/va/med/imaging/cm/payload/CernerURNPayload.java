// Stand-in for the host's class: a payload type and its data.
package gov.va.med.imaging.cm.payload;

public class CernerURNPayload {
	private final CernerURNPayloadType payloadType;
	private final String payloadData;

	public CernerURNPayload(CernerURNPayloadType payloadType, String payloadData) {
		this.payloadType = payloadType;
		this.payloadData = payloadData;
	}

	public CernerURNPayloadType getPayloadType() { return payloadType; }
	public String getPayloadData() { return payloadData; }
}
