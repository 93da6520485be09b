/*
 * Drives CernerGetStudyAttributesRestProxyV1 against a RecordingServer and checks both the query
 * it sends and the result it keeps. One proxy and one server serve every test. Each test sets the
 * answer body first, then calls getPatientStudies, which must complete before the result or the
 * error message is read.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.cerner.datasource.webservices.CernerTestSupport;
import gov.va.med.imaging.cerner.datasource.webservices.CernerTestSupport.RecordingServer;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.CernerWebServicesProxyUtilities;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.cm.payload.CernerURNPayloadFactory;
import gov.va.med.imaging.exchange.business.Study;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.proxy.services.ProxyServiceType;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CernerGetStudyAttributesRestProxyV1Test
{
	/**
	 * The fixed query part, sent between the device ID and the study UIDs.
	 */
	private static final String LOAD_FLAGS = "loadEquipment=true&loadInstance=true&loadSeriesBase=true&loadSeriesSummary=true&loadStudySummary=true";
	private static RecordingServer server;
	private static CernerGetStudyAttributesRestProxyV1 proxy;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new RecordingServer();
		CMWebServicesDataSourceConfiguration config = CernerTestSupport.configuration(server.port(), "user", "phrase");
		// Built once, with the metadata service type and instanceUrlEscaped false, sharing the
		// server's configuration.
		proxy = new CernerGetStudyAttributesRestProxyV1(
			CernerWebServicesProxyUtilities.getProxyServices(config, "200CRNR", "CAMM", "1", ProxyServiceType.metadata), config, false);
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	private static void getPatientStudies(String... uids)
	{
		proxy.getPatientStudies("1008", "200CRNR", new PatientIdentifier("1008"), new StudyFilter(null, null, true), uids);
		assertTrue(proxy.isEventCompleted());
	}

	@Test
	public void theFirstGoodDeviceIdIsSentAndEachStudyGetsItsOwnBack() throws Exception
	{
		server.body = CernerTestSupport.responseXml(CernerTestSupport.studyXml("1.2.3", "2024-03-05T10:00:00Z", new String[] {"CT"}, "1"),
			CernerTestSupport.studyXml("1.2.4", "2024-03-05T10:00:00Z", new String[] {"CT"}, "1"));
		getPatientStudies("1.2.3.0", "1.2.4.45", "1.2.5.46");
		assertEquals("deviceID=45&" + LOAD_FLAGS + "&studyInsUID=1.2.3&studyInsUID=1.2.4&studyInsUID=1.2.5", server.query);
		List<String> payloads = new ArrayList<String>();
		for (Study study : ((StudySetResult) proxy.getResult()).getArtifacts())
			payloads.add(CernerURNPayloadFactory.decodePayload(study.getStudyUrn().getStudyId()).getPayloadData());
		assertEquals(List.of("1.2.3.0", "1.2.4.45"), payloads);

		// Neither 0 nor an empty suffix counts, so no deviceID parameter is sent at all.
		getPatientStudies("1.2.3.0", "1.2.4.");
		assertEquals(LOAD_FLAGS + "&studyInsUID=1.2.3&studyInsUID=1.2.4", server.query);
	}

	@Test
	public void anEmptyOrMissingUidListMakesNoRequestAndGivesNull()
	{
		// Cleared so that any request made below would show up as a path.
		server.path = null;
		for (String[] uids : new String[][] {{}, null})
		{
			getPatientStudies(uids);
			assertEquals("", proxy.getErrorMessage());
			assertNull(proxy.getResult());
			assertNull(server.path);
		}
	}

	@Test
	public void anUnreadableAnswerBecomesAMethodExceptionMessage()
	{
		// A body that is not XML makes the proxy report a MethodException in its error message.
		server.body = "not a study attributes answer";
		getPatientStudies("1.2.3.45");
		assertTrue(proxy.getErrorMessage(), proxy.getErrorMessage().startsWith("StudyAttributes - MethodException"));
	}
}
