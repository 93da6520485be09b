/*
 * Runs each request type end to end against a local server that is started once for the whole
 * class. Setup writes one study file, plus DICOM and JPEG files for one of its instances. It then
 * starts the server with fixed credentials and versions, stores a configuration in a temporary
 * folder, and loads it back through the provider. Every test shares the resulting config, site and
 * server, so no test may change them.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.v1.CernerGetStudyAttributesRestProxyV1;
import gov.va.med.imaging.cerner.server.CernerServerStandIn;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.datasource.ProviderConfiguration;
import gov.va.med.imaging.datasource.exceptions.UnsupportedServiceMethodException;
import gov.va.med.imaging.example.CernerDataSourceExample;
import gov.va.med.imaging.exchange.business.Image;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.business.ImageStreamResponse;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.exchange.business.Series;
import gov.va.med.imaging.exchange.business.Study;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.proxy.services.ProxyServiceType;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job run as the start joins the data source's classes, against the Cerner server stand-in.
 */
public class CernerDataSourceJobsTest
{
	/**
	 * Shared by every test: it holds both the server's data folder and the configuration folder,
	 * and it is removed after the class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Bytes served back for the stored instance; the tests compare the streamed body with them
	 * byte for byte.
	 */
	private static final byte[] DICOM = {'D', 'I', 'C', 'M', 1, 2, 3};
	private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 9};
	private static CernerServerStandIn server;
	private static CMWebServicesDataSourceConfiguration config;
	private static ResolvedSite site;

	@BeforeClass
	public static void startServerAndConfigure() throws Exception
	{
		// The study file has study UID 1.2.9 and series 7 and 3. studyXml gives each series one
		// instance UID.SERIES.1, so the first instance is 1.2.9.7.1. Only that instance gets
		// files, which matches the one object and one thumbnail that the health tests expect.
		File data = folder.newFolder("data");
		Files.writeString(new File(data, "study.xml").toPath(),
			CernerTestSupport.studyXml("1.2.9", "2024-03-05T14:30:00Z", new String[] {"CT", "SR"}, "7", "3"));
		Files.write(new File(data, "1.2.9.7.1.dcm").toPath(), DICOM);
		Files.write(new File(data, "1.2.9.7.1.jpg").toPath(), JPEG);
		// start returns the port in use, and that port goes into the stored configuration; the
		// user and phrase must match the ones stored below.
		server = new CernerServerStandIn(0, "imaging", "secret", data, "2018.01", "3.2");
		int port = server.start();

		// The folder setting is set before storing, so that the provider's loadConfiguration reads
		// back the file written just below.
		System.setProperty(ProviderConfiguration.FOLDER_SETTING, folder.newFolder("config").getPath());
		new ProviderConfiguration("cmWebServicesDataSourceConfiguration", 1.0).store(CernerTestSupport.configuration(port, "imaging", "secret"));
		config = (CMWebServicesDataSourceConfiguration) new CernerWebServicesDataSourceProvider().loadConfiguration();
		site = CernerDataSourceExample.resolveSite(config);
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	private static CernerGetStudyAttributesRestProxyV1 studies(CMWebServicesDataSourceConfiguration configuration) throws Exception
	{
		return CernerDataSourceExample.getPatientStudies(configuration, "1008", new String[] {"1.2.9.45", "1.2.404.45"},
			new StudyFilter(null, null, true));
	}

	/**
	 * The first study's first image lies in series 7, as instance 1.2.9.7.1, which is the one
	 * instance with stored files.
	 */
	private static ImageURN firstImageUrn() throws Exception
	{
		StudySetResult result = (StudySetResult) studies(config).getResult();
		return result.getArtifacts().first().getFirstImage().getImageUrn();
	}

	@Test
	public void studiesComeWithTheirSeriesAndImages() throws Exception
	{
		CernerGetStudyAttributesRestProxyV1 listener = studies(config);
		assertTrue(listener.isEventCompleted());
		assertEquals("", listener.getErrorMessage());
		StudySetResult result = (StudySetResult) listener.getResult();
		assertEquals(1, result.getArtifactSize());
		Study study = result.getArtifacts().first();
		assertEquals("1.2.9", study.getStudyUid());
		assertEquals("A-1.2.9", study.getAccessionNumber());
		Iterator<Series> series = study.getSeries().iterator();
		// Series keep the answer's order. The first has the server's number 7 as its IEN; the
		// second is numbered 2 by position, although the server called it 3.
		assertEquals("7", series.next().getSeriesIen());
		Series second = series.next();
		assertEquals("2", second.getSeriesNumber());
		Image image = second.iterator().next();
		assertTrue(image.getImageUrn().toString().startsWith("urn:vaimage:200CRNR-"));
	}

	@Test
	public void aWrongPhraseBecomesTheErrorMessage() throws Exception
	{
		// A separate copy is loaded from the store, so changing its phrase leaves the shared
		// config untouched for the other tests.
		CMWebServicesDataSourceConfiguration wrong =
			(CMWebServicesDataSourceConfiguration) new ProviderConfiguration("cmWebServicesDataSourceConfiguration", 1.0).loadConfiguration();
		wrong.getCernerServicePhrase().setValue("wrong");
		CernerGetStudyAttributesRestProxyV1 listener = studies(wrong);
		assertTrue(listener.isEventCompleted());
		// The failure is reported through the error message and a null result rather than thrown.
		assertTrue(listener.getErrorMessage(), listener.getErrorMessage().startsWith("StudyAttributes - ConnectionException"));
		assertNull(listener.getResult());
	}

	@Test
	public void anImageComesAsDicomAndAnUnknownOneIsAConnectionException() throws Exception
	{
		ImageURN urn = firstImageUrn();
		ImageStreamResponse response = CernerDataSourceExample.getImage(config, site, urn.toString(), false);
		assertEquals("application/dicom", response.getMediaType());
		assertArrayEquals(DICOM, response.getImageStream().readAllBytes());
		try
		{
			// Changing the end of the instance ID names an instance that has no stored file.
			CernerDataSourceExample.getImage(config, site, urn.toString().replace(urn.getInstanceId(),
				urn.getInstanceId().replaceFirst("31$", "32")), false);
			fail("an unknown SOP UID was answered");
		}
		catch (ConnectionException expected)
		{
		}
	}

	@Test
	public void aThumbnailComesForAnImageAndForAStudy() throws Exception
	{
		ImageURN urn = firstImageUrn();
		ImageStreamResponse forImage = CernerDataSourceExample.getImage(config, site, urn.toString(), true);
		assertEquals("image/jpeg", forImage.getMediaType());
		assertArrayEquals(JPEG, forImage.getImageStream().readAllBytes());
		String studyUrn = ((StudySetResult) studies(config).getResult()).getArtifacts().first().getStudyUrn().toString();
		// A study URN asked for without the thumbnail flag still gets the JPEG bytes back.
		assertArrayEquals(JPEG, CernerDataSourceExample.getImage(config, site, studyUrn, false).getImageStream().readAllBytes());
	}

	/**
	 * Both health endpoints give the same text; only the version strings, set when the server was
	 * made, tell the two endpoints apart.
	 */
	@Test
	public void cammHealthAndVersion() throws Exception
	{
		assertEquals("UP: 1 studies, 1 DICOM objects, 1 thumbnails", CernerDataSourceExample.getMetadata(site, "health", "camm"));
		assertEquals("3.2", CernerDataSourceExample.getMetadata(site, "version", "camm"));
	}

	@Test
	public void millenniumHealthAndVersion() throws Exception
	{
		assertEquals("UP: 1 studies, 1 DICOM objects, 1 thumbnails", CernerDataSourceExample.getMetadata(site, "health", "millennium"));
		assertEquals("2018.01", CernerDataSourceExample.getMetadata(site, "version", "millennium"));
	}

	/**
	 * A minimal concrete data source built from the shared site, so it can only be made after
	 * setup. It has no proxy of its own and claims image service and version compatibility.
	 */
	private static class VistARadDataSource extends AbstractCernerWebServicesVistARadDataSourceService
	{
		VistARadDataSource()
		{
			super(site, "cm");
		}

		protected Object getProxy()
		{
			return null;
		}

		protected ProxyServiceType getProxyServiceType()
		{
			return ProxyServiceType.image;
		}

		protected String getDataSourceVersion()
		{
			return "1";
		}

		public boolean isVersionCompatible()
		{
			return true;
		}
	}

	@Test
	public void vistaRadBuildsItsProxiesFromTheMasterConfigurationAndServesNoImages() throws Exception
	{
		VistARadDataSource vistaRad = new VistARadDataSource();
		assertEquals(config.getCernerServicePort(), vistaRad.getCernerConfiguration().getCernerServicePort());
		// Two calls return the same object, so the proxy services are built once and then kept.
		assertSame(vistaRad.getProxyServices(), vistaRad.getProxyServices());
		// Looking up the image proxy service must not throw, even though getImage below is
		// unsupported.
		vistaRad.getProxyServices().getProxyService(ProxyServiceType.image);
		try
		{
			vistaRad.getImage(firstImageUrn(), new ImageFormatQualityList());
			fail("VistARad served an image");
		}
		catch (UnsupportedServiceMethodException expected)
		{
		}
	}
}
