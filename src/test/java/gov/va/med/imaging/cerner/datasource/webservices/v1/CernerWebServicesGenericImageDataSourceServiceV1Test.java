/*
 * Checks which request CernerWebServicesGenericImageDataSourceServiceV1.getImage sends to a local
 * recording server for each kind of URN, and which media type it answers with. A StudyURN must go
 * to the thumbnail path with the study UID and device ID taken from its payload, and must answer
 * image/jpeg. An ImageURN must go to the DICOM object path with its SOP UID and no device ID, and
 * must answer application/dicom. Any other identifier must fail. The server and service are made
 * once for the class, and each test reads the path and query the server kept from its own getImage
 * call.
 */
package gov.va.med.imaging.cerner.datasource.webservices.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.StudyURN;
import gov.va.med.imaging.cerner.datasource.webservices.CernerTestSupport;
import gov.va.med.imaging.cerner.datasource.webservices.CernerTestSupport.RecordingServer;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.cm.payload.CernerURNPayload;
import gov.va.med.imaging.cm.payload.CernerURNPayloadFactory;
import gov.va.med.imaging.cm.payload.CernerURNPayloadType;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exchange.business.ImageFormatQuality;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.exchange.business.Site;
import gov.va.med.imaging.exchange.enums.ImageFormat;
import gov.va.med.imaging.exchange.enums.ImageQuality;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CernerWebServicesGenericImageDataSourceServiceV1Test
{
	private static RecordingServer server;
	private static CernerWebServicesGenericImageDataSourceServiceV1 service;
	/**
	 * The only format asked for in these tests; it is filled in startServer, before any test runs.
	 */
	private static final ImageFormatQualityList DICOM = new ImageFormatQualityList();

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new RecordingServer();
		// Every request is answered 200 with this body; its content is never checked.
		server.body = "object";
		CMWebServicesDataSourceConfiguration config = CernerTestSupport.configuration(server.port(), "user", "phrase");
		// The site number matches the one in the URNs, and the URL points at the recording server.
		service = new CernerWebServicesGenericImageDataSourceServiceV1(
			new ResolvedSite(new Site("200CRNR", "CRNR"), new URL("http://localhost:" + server.port())), "cm", config);
		DICOM.add(new ImageFormatQuality(ImageFormat.DICOM, ImageQuality.DIAGNOSTICUNCOMPRESSED));
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	private static String payload(CernerURNPayloadType type, String uid) throws Exception
	{
		// Encodes a payload of the given type and UID into the text a URN carries as its study or
		// image part.
		return CernerURNPayloadFactory.encodePayload(new CernerURNPayload(type, uid));
	}

	@Test
	public void aStudyUrnAsksForTheThumbnailWithTheDeviceIdAndNoSopUid() throws Exception
	{
		StudyURN study = StudyURN.create("200CRNR", payload(CernerURNPayloadType.STUDY_INSTANCE_UID, "1.2.3.45"), "1008");
		// A study is answered as a JPEG thumbnail even though DICOM was asked for.
		assertEquals("image/jpeg", service.getImage(study, DICOM).getMediaType());
		assertEquals("/imaging/thumbnail", server.path);
		assertTrue(server.query, server.query.contains("studyInsUID=1.2.3&") || server.query.endsWith("studyInsUID=1.2.3"));
		assertTrue(server.query, server.query.contains("deviceID=45"));
		// A study names no single image, so no SOP UID may be sent.
		assertFalse(server.query, server.query.contains("sopInsUID"));
	}

	@Test
	public void anImageUrnSendsItsSopUidAndNoDeviceIdZero() throws Exception
	{
		// The image payload is the full SOP UID; the study payload ends in .0, which makes a
		// device ID of zero.
		ImageURN image = ImageURN.create("200CRNR", payload(CernerURNPayloadType.IMAGE_INSTANCE_UID, "1.2.3.7.1"),
			payload(CernerURNPayloadType.STUDY_INSTANCE_UID, "1.2.3.0"), "1008", "CT");
		// An image is answered as DICOM from the dicomObject path.
		assertEquals("application/dicom", service.getImage(image, DICOM).getMediaType());
		assertEquals("/imaging/dicomObject", server.path);
		assertTrue(server.query, server.query.contains("sopInsUID=1.2.3.7.1"));
		// A device ID of zero must be left out of the query altogether.
		assertFalse(server.query, server.query.contains("deviceID"));
	}

	@Test
	public void anIdentifierThatIsNeitherUrnIsAMethodException() throws Exception
	{
		try
		{
			// A lambda identifier whose text is urn:other:1, neither an ImageURN nor a StudyURN,
			// must be refused with MethodException.
			service.getImage(format -> "urn:other:1", DICOM);
			fail("an identifier of another kind was answered");
		}
		catch (MethodException expected)
		{
		}
	}
}
