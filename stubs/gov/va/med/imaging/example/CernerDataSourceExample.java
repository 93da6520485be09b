// The start: does the host's part and no more. It builds the provider (so the stored configuration
// loads), a ResolvedSite, the two V1 data sources and the study attributes proxy, runs the one job
// named on its command line and prints what came back. Study dates may be narrowed with
// -Dstudies.from=yyyy-MM-dd and -Dstudies.to=yyyy-MM-dd.
package gov.va.med.imaging.example;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.AbstractImagingURN;
import gov.va.med.imaging.cerner.datasource.webservices.CernerWebServicesDataSourceProvider;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.CernerWebServicesProxyUtilities;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.v1.CernerGetStudyAttributesRestProxyV1;
import gov.va.med.imaging.cerner.datasource.webservices.v1.CernerWebServicesGenericImageDataSourceServiceV1;
import gov.va.med.imaging.cerner.datasource.webservices.v1.CernerWebServicesMetaDataSourceServiceV1;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.exchange.business.Image;
import gov.va.med.imaging.exchange.business.ImageFormatQuality;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.business.ImageStreamResponse;
import gov.va.med.imaging.exchange.business.ResolvedSite;
import gov.va.med.imaging.exchange.business.Series;
import gov.va.med.imaging.exchange.business.Site;
import gov.va.med.imaging.exchange.business.Study;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.exchange.enums.ImageFormat;
import gov.va.med.imaging.exchange.enums.ImageQuality;
import gov.va.med.imaging.proxy.services.ProxyServiceType;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class CernerDataSourceExample {
	private static final String USAGE = "usage: studies PATIENT STUDYUID.DEVICE... | image URN FILE | thumbnail URN FILE"
		+ " | health camm|millennium | version camm|millennium";

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println(USAGE);
			System.exit(2);
		}
		CernerWebServicesDataSourceProvider provider = new CernerWebServicesDataSourceProvider();
		CMWebServicesDataSourceConfiguration config = (CMWebServicesDataSourceConfiguration) provider.loadConfiguration();
		if (config == null) {
			System.err.println("No web services configuration is stored: run the provider's main first.");
			System.exit(1);
		}
		ResolvedSite site = resolveSite(config);
		try {
			switch (args[0]) {
			case "studies" -> printStudies(getPatientStudies(config, args[1], Arrays.copyOfRange(args, 2, args.length),
				new StudyFilter(date("studies.from"), date("studies.to"), true)));
			case "image", "thumbnail" -> {
				ImageStreamResponse response = getImage(config, site, args[1], "thumbnail".equals(args[0]));
				byte[] bytes = response.getImageStream().readAllBytes();
				Files.write(new File(args[2]).toPath(), bytes);
				System.out.println(response.getMediaType() + " " + response.getImageQuality() + " " + bytes.length + " bytes written to " + args[2]);
			}
			case "health", "version" -> System.out.println(getMetadata(site, args[0], args[1]));
			default -> System.err.println(USAGE);
			}
		} catch (Exception failure) {
			System.err.println(failure);
			System.exit(1);
		}
	}

	public static ResolvedSite resolveSite(CMWebServicesDataSourceConfiguration config) throws Exception {
		return new ResolvedSite(new Site(config.getCernerSiteNumber(), config.getCernerSiteAbbr()),
			new URL(config.getCernerUrlProtocol(), config.getCernerServiceHost(), config.getCernerServicePort(), ""));
	}

	/** Asks for the studies and waits for the task, as the host's listener does; gives the proxy as the listener. */
	public static CernerGetStudyAttributesRestProxyV1 getPatientStudies(CMWebServicesDataSourceConfiguration config, String patient,
			String[] studyUidsWithDevice, StudyFilter studyFilter) throws Exception {
		CernerGetStudyAttributesRestProxyV1 proxy = new CernerGetStudyAttributesRestProxyV1(
			CernerWebServicesProxyUtilities.getProxyServices(config, config.getCernerSiteNumber(), "CAMM", "1", ProxyServiceType.metadata),
			config, false);
		proxy.getPatientStudies(patient, config.getCernerSiteNumber(), new PatientIdentifier(patient), studyFilter, studyUidsWithDevice);
		while (!proxy.isEventCompleted())
			Thread.sleep(50);
		return proxy;
	}

	public static ImageStreamResponse getImage(CMWebServicesDataSourceConfiguration config, ResolvedSite site, String urn,
			boolean thumbnail) throws Exception {
		ImageFormatQualityList formats = new ImageFormatQualityList();
		formats.add(thumbnail ? new ImageFormatQuality(ImageFormat.JPEG, ImageQuality.THUMBNAIL)
			: new ImageFormatQuality(ImageFormat.DICOM, ImageQuality.DIAGNOSTICUNCOMPRESSED));
		return new CernerWebServicesGenericImageDataSourceServiceV1(site, CernerWebServicesGenericImageDataSourceServiceV1.SUPPORTED_PROTOCOL, config)
			.getImage(AbstractImagingURN.create(urn), formats);
	}

	/** The health text or version of the CAMM or Millennium service. */
	public static Object getMetadata(ResolvedSite site, String what, String service) throws Exception {
		CernerWebServicesMetaDataSourceServiceV1 metadata =
			new CernerWebServicesMetaDataSourceServiceV1(site, CernerWebServicesMetaDataSourceServiceV1.SUPPORTED_PROTOCOL);
		RoutingToken token = new RoutingToken(site.getSite().getSiteNumber());
		boolean camm = "camm".equals(service);
		if ("health".equals(what))
			return camm ? metadata.getCAMMHealth(token) : metadata.getMillenniumHealth(token);
		return (camm ? metadata.getCAMMVersion(token) : metadata.getMillenniumVersion(token)).getVersion();
	}

	private static java.util.Date date(String setting) throws Exception {
		return System.getProperty(setting) == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(System.getProperty(setting));
	}

	private static void printStudies(CernerGetStudyAttributesRestProxyV1 listener) {
		if (!listener.getErrorMessage().isEmpty()) {
			System.out.println("error: " + listener.getErrorMessage());
			return;
		}
		StudySetResult result = (StudySetResult) listener.getResult();
		if (result == null || result.getArtifactSize() == 0) {
			System.out.println("no studies");
			return;
		}
		for (Study study : result.getArtifacts()) {
			System.out.println("study " + study.getStudyUid() + " accession " + study.getAccessionNumber() + " date " + study.getProcedureDate()
				+ " modalities " + study.getModalities() + " procedure '" + study.getProcedure() + "'\n  " + study.getStudyUrn());
			for (Series series : study.getSeries() == null ? java.util.Set.<Series>of() : study.getSeries()) {
				System.out.println("  series " + series.getSeriesNumber() + " (Cerner " + series.getSeriesIen() + ") " + series.getModality());
				for (Image image : series)
					System.out.println("    image " + image.getImageNumber() + " " + image.getImageUrn());
			}
		}
	}
}
