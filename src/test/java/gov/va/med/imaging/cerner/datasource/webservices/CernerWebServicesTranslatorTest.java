/*
 * Feeds XML built by CernerTestSupport through CernerWebServicesTranslator.translate and checks
 * the studies, series and modalities it makes. The filter terms are stored once, before the class
 * runs, so the translator finds them when it reads its DICOM filters.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.datasource.ProviderConfiguration;
import gov.va.med.imaging.exchange.business.Series;
import gov.va.med.imaging.exchange.business.Study;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.exchange.configuration.DicomProcedureFilterTermsConfiguration;
import gov.va.med.imaging.exchange.enums.StudyLoadLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CernerWebServicesTranslatorTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void storeFilterTerms() throws Exception
	{
		System.setProperty(ProviderConfiguration.FOLDER_SETTING, folder.getRoot().getPath());
		DicomProcedureFilterTermsConfiguration terms = new DicomProcedureFilterTermsConfiguration();
		// The two terms differ in case; getDicomFilters is expected to give them back lowercased,
		// as mr and ct.
		terms.setFilterTerms(new ArrayList<String>(List.of("MR", "Ct")));
		new ProviderConfiguration("dicomProcedureFilterTermsConfiguration", 1.0).store(terms);
	}

	private static StudySetResult translate(StudyFilter filter, String... studies)
	{
		// Every call uses the same site values, patient 1008 and the full load level, so only the
		// filter and the studies vary.
		return CernerWebServicesTranslator.translate(CernerTestSupport.response(studies), "200CRNR", new PatientIdentifier("1008"),
			StudyLoadLevel.FULL, "200CRNR", "CRNR", filter);
	}

	@Test
	public void studiesOutsideTheDatesAreDroppedAndNoStudiesGiveNull()
	{
		StudySetResult result = translate(new StudyFilter(new Date(1709251200000L), null, true),
			CernerTestSupport.studyXml("1.2.1", "2024-01-10T10:00:00Z", new String[] {"CT"}, "1"),
			CernerTestSupport.studyXml("1.2.2.45", "2024-03-05T10:00:00Z", new String[] {"CT"}, "1"));
		assertEquals(1, result.getArtifactSize());
		assertEquals("1.2.2", result.getArtifacts().first().getStudyUid());
		// No studies gives null artifacts, not an empty set.
		assertNull(translate(null).getArtifacts());
	}

	@Test
	public void seriesAreNumberedByPositionWithTheCernerNumberAsIen()
	{
		Study study = translate(null, CernerTestSupport.studyXml("1.2.1", "2024-03-05T10:00:00Z", new String[] {"CT"}, "7", "3"))
			.getArtifacts().first();
		Iterator<Series> series = study.getSeries().iterator();
		// Each pair is the expected series number, taken from position, and the IEN, taken from
		// the XML number: 7 then 3 become series 1 and 2.
		for (String[] numberAndIen : new String[][] {{"1", "7"}, {"2", "3"}})
		{
			Series next = series.next();
			assertEquals(numberAndIen[0], next.getSeriesNumber());
			assertEquals(numberAndIen[1], next.getSeriesIen());
			assertEquals(numberAndIen[0], next.iterator().next().getDicomSequenceNumberForDisplay());
		}
	}

	@Test
	public void modalitiesAreJoinedAndTheProcedureIsTheFirstInTheLowercasedFilterTerms()
	{
		Study study = translate(null, CernerTestSupport.studyXml("1.2.1", "2024-03-05T10:00:00Z", new String[] {"SR", " cT ", "MR"}, "1"))
			.getArtifacts().first();
		// Modalities are joined with a comma and not trimmed, giving one element: SR, " cT " and
		// MR make "SR, cT ,MR".
		assertEquals(Set.of("SR, cT ,MR"), study.getModalities());
		// The procedure is cT, trimmed and in its own case. SR matches no term, and cT comes
		// before MR in the study, even though MR is the first term.
		assertEquals("cT", study.getProcedure());
		assertEquals(List.of("mr", "ct"), CernerWebServicesTranslator.getDicomFilters());
	}

	@Test
	public void aStudyWithNoModalitiesAndNoSeriesStillTranslates()
	{
		// The regex removes the second study's whole seriesCollection, so neither study has an
		// image; the first study also has no modalities.
		StudySetResult result = translate(null, CernerTestSupport.studyXml("1.2.1", "2024-03-05T10:00:00Z", new String[0]),
			CernerTestSupport.studyXml("1.2.2", "2024-03-05T10:00:00Z", new String[] {"CT"}, "1").replaceAll("<seriesCollection>.*</seriesCollection>", ""));
		assertEquals(2, result.getArtifactSize());
		for (Study study : result.getArtifacts())
			assertNull(study.getFirstImage());
		assertEquals("", result.getArtifacts().first().getProcedure());
	}
}
