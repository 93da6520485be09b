/*
 * Converts a Cerner web service study attributes response into the exchange model as a sorted set
 * of Study objects, each holding Series and Image objects when the load level asks for them. The
 * public entry points pass down through overloaded translate methods: response, then study
 * collection, then study array, then each study's series array, then each series' instance array.
 * Studies outside the filter's date range are skipped, and each study and image gets an identifier
 * encoded from a Cerner URN payload. DICOM procedure filter terms are read from configuration on
 * first use, lowercased and kept in a static list shared by all callers.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.StringUtils;
import gov.va.med.imaging.cerner.datasource.webservices.types.InstanceType;
import gov.va.med.imaging.cerner.datasource.webservices.types.ModalitiesType;
import gov.va.med.imaging.cerner.datasource.webservices.types.SeriesType;
import gov.va.med.imaging.cerner.datasource.webservices.types.StudyAttributesResponseType;
import gov.va.med.imaging.cerner.datasource.webservices.types.StudyDetailsCollectionType;
import gov.va.med.imaging.cerner.datasource.webservices.types.StudyDetailsType;
import gov.va.med.imaging.cm.exceptions.URNPayloadBaseEncodingException;
import gov.va.med.imaging.cm.payload.CernerURNPayload;
import gov.va.med.imaging.cm.payload.CernerURNPayloadFactory;
import gov.va.med.imaging.cm.payload.CernerURNPayloadType;
import gov.va.med.imaging.cm.util.CCLCommonUtilities;
import gov.va.med.imaging.exceptions.URNFormatException;
import gov.va.med.imaging.exchange.business.Image;
import gov.va.med.imaging.exchange.business.ImageComparator;
import gov.va.med.imaging.exchange.business.Region;
import gov.va.med.imaging.exchange.business.RegionComparator;
import gov.va.med.imaging.exchange.business.Series;
import gov.va.med.imaging.exchange.business.SeriesComparator;
import gov.va.med.imaging.exchange.business.Site;
import gov.va.med.imaging.exchange.business.Study;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.exchange.configuration.DicomProcedureFilterTermsConfiguration;
import gov.va.med.imaging.exchange.enums.ObjectOrigin;
import gov.va.med.imaging.exchange.enums.ObjectStatus;
import gov.va.med.imaging.exchange.enums.StudyDeletedImageState;
import gov.va.med.imaging.exchange.enums.StudyLoadLevel;
import gov.va.med.imaging.exchange.enums.VistaImageType;
import gov.va.med.imaging.exchange.siteservice.SiteServiceContext;
import gov.va.med.imaging.exchange.siteservice.SiteServiceFacadeRouter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CernerWebServicesTranslator {
	
	private static final Logger logger = LogManager.getLogger(CernerWebServicesTranslator.class);
	
	/**
	 * Wraps the translated studies as a full result; source must be non-null, and so must its
	 * study details collection, because the next overload calls a getter on it.
	 */
	public static StudySetResult translate(StudyAttributesResponseType source, String originatingSiteId, 
			PatientIdentifier patientIdentifier, StudyLoadLevel studyLoadLevel,
			String siteName, String siteAbbr, StudyFilter studyFilter) 
	{
		SortedSet<Study> studies = translate(source.getStudyDetailsCollection(), originatingSiteId, patientIdentifier, 
				studyLoadLevel, siteName, siteAbbr, studyFilter);
		
		return StudySetResult.createFullResult(studies);
	}
	
	public static SortedSet<Study> translate(StudyDetailsCollectionType source, String originatingSiteId, 
				PatientIdentifier patientIdentifier, StudyLoadLevel studyLoadLevel,
				String siteName, String siteAbbr, StudyFilter studyFilter) 
	{
		return translate(source.getStudyDetails(), originatingSiteId, 
				patientIdentifier, studyLoadLevel, siteName, siteAbbr, studyFilter);
	}
	
	/**
	 * Returns null, not an empty set, when the array is null or empty; otherwise it returns a set
	 * in Study natural order, which is empty if every study falls outside the date range.
	 */
	private static SortedSet<Study> translate(StudyDetailsType[] sourceList, 
				String originatingSiteId, PatientIdentifier patientIdentifier, 
				StudyLoadLevel studyLoadLevel, String siteName, String siteAbbr,
				StudyFilter studyFilter) 
	{
		SortedSet<Study> studies = new TreeSet<Study>();
		
		if(sourceList != null && sourceList.length >= 1) {
			// Get the filter for the start and end dates
			EpochDateFilter epochDateFilter = new EpochDateFilter(studyFilter);
			// Get the DICOM procedure filters from the configuration
			List<String> dicomProcedureFilters = getDicomFilters();
			// Build a lookup of sites by site number from the site service
			HashMap<String, Site>sites = new HashMap<String,Site>();
			// Any failure reading regions from the site service is logged and translation carries
			// on with an empty site map.
			try {
				SiteServiceFacadeRouter router = SiteServiceContext.getSiteServiceFacadeRouter();
				List <Region>regions = router.getRegionList();
				regions.sort(new RegionComparator());
				for (Region region:regions) {
					for (Site site:region.getSites()) {
						sites.put(site.getSiteNumber(),site);
					}
				}
			} catch (Exception ex) {
				logger.error("Unable to fetch data from site service", ex);
			}
			
			
			for(StudyDetailsType source : sourceList) {
				// Only URN format and payload encoding failures are caught here; such a study is
				// dropped and the loop goes on to the next one, while any other exception ends the
				// whole translation.
				try {
					
					
					// Filter the studies based on begin and end date.
					boolean inDateRange = epochDateFilter.InDateRange(source.getStudyDate().getDateTime());
					if (inDateRange) {
						// The encoded study identifier carries the full Cerner study instance UID,
						// while the study UID and group IEN set below use the trimmed form from
						// the next step.
						CernerURNPayload payload = new CernerURNPayload(CernerURNPayloadType.STUDY_INSTANCE_UID, source.getStudyInstanceUID());
						String studyPayload = CernerURNPayloadFactory.encodePayload(payload);
						Study study = Study.create(
								ObjectOrigin.VA, 
								originatingSiteId, 
								studyPayload, 
								patientIdentifier, 
								studyLoadLevel,
								StudyDeletedImageState.cannotIncludeDeletedImages);
						
						String realStudyInstanceUID = CCLCommonUtilities.trimDeviceIdfromCernerStudyIUID(source.getStudyInstanceUID());
						
						study.setSiteName("");
						study.setSiteAbbr(siteAbbr);
						study.setAccessionNumber(source.getAccessionNumber());
						study.setAlternateExamNumber(source.getAccessionNumber());
						study.setGroupIen(realStudyInstanceUID);
						study.setPatientName(source.getPatientDetails().getName().toString());
						// The capture date is formatted in the time zone of the study, with a
						// "z" time zone designator.
						DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
						
						
						// Set the timezone
						
						dateFormat.setTimeZone(TimeZone.getTimeZone(source.getTimeZone()));
						
						if (logger.isDebugEnabled()) {
							logger.debug("About to use the equipment data for " + realStudyInstanceUID);
						}
	
						// The procedure date and the formatted capture date both come from the
						// same study date, so they always describe the same instant.
						study.setProcedureDate(source.getStudyDate().getDateTime());
						study.setStudyUid(realStudyInstanceUID);
						// The set holds a single element with all modalities joined, so specialty
						// equals that joined string, e.g. CT and MR give "CT,MR"; no modalities give "".
						Set <String>modalities = translate(source.getModalitiesInStudy());
						study.setModalities(modalities);
						String specialty = modalities == null ? "" : String.join(",",modalities);
						study.setSpecialty(specialty);
						
						// The procedure is the first modality that matches a DICOM procedure filter term
						String procedure = getProcedure(dicomProcedureFilters,specialty);
						study.setProcedure(procedure);
						
						study.setValue("validationStatusCode", source.getValidationStatusCode());
						// The text is rendered in the study's own zone; TimeZone.getTimeZone gives
						// GMT for an unrecognized id, so an instant of 14:05 UTC with zone
						// America/New_York in winter becomes "... 09:05:00 EST", but with an
						// unknown id it becomes "... 14:05:00 GMT".
						study.setCaptureDate(dateFormat.format(source.getStudyDate().getDateTime()));
						study.setDescription(source.getDescription());
						study.setCptCode("");
						study.setImagePackage("RAD");
						study.setStudyClass("CLIN");
						study.setStudyStatus(ObjectStatus.VIEWABLE);
						study.setStudyViewStatus(ObjectStatus.VIEWABLE);
						study.setImageType("IMAGE");
						study.setOrigin("Cerner EHR");
						
						study.setImageCount(source.getNumberOfStudyRelatedInstances());
						study.setNumberOfDicomImages(source.getNumberOfStudyRelatedInstances());
						// Series, and with them the first image, are only filled in when the load
						// level includes series; otherwise both stay unset.
						if(studyLoadLevel.IsIncludeSeries()) {
							// A missing series collection is passed on as null, which makes the
							// series translation return null, so the study gets null series and a
							// null first image.
							Set<Series> series = translate(study, source.getSeriesCollection() == null ? null : source.getSeriesCollection().getSeries(), originatingSiteId, studyPayload, patientIdentifier, studyLoadLevel);
							study.setSeries(series);
							study.setFirstImage(series == null ? null : getFirstImage(series));
						}
						
						// Placeholder radiology report value
						study.setRadiologyReport("0^No Report for this Image");
						
						studies.add(study);
					}
				} catch(URNFormatException urnfX) {
					System.out.println("Exception thrown.  "+urnfX.getLocalizedMessage());
				} catch (URNPayloadBaseEncodingException e) {
					System.out.println("Exception thrown.  "+e.getLocalizedMessage());
				}
			}
		
			return studies;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Builds series in SeriesComparator order and, as a side effect, sets the study's capture-by
	 * from the first series in response order that lists an operator, unless the study already has
	 * one; returns null for a null or empty array.
	 */
	private static Set<Series> translate(Study study, SeriesType[] sourceList, 
			String originatingSiteId, String studyPayload,
			PatientIdentifier patientIdentifier, StudyLoadLevel studyLoadLevel) 
					throws URNFormatException, URNPayloadBaseEncodingException {
		Set<Series> series = new TreeSet<Series>(new SeriesComparator());
		
		if(sourceList != null && sourceList.length >= 1) {
			int seriesCount = 0;
			for(SeriesType source: sourceList) {
				// Set the study capture by from the first series that has an operator name
				if (study.getCaptureBy() == null) {
					if (source.getOperatorNames() != null && source.getOperatorNames().length > 0) {
						study.setCaptureBy(source.getOperatorNames()[0].toString());
					}
				}
				// Both series identifiers start as the Cerner series number; the displayed series
				// number is then replaced by the 1-based position, so response series numbered 5
				// and 2 become "1" and "2".
				Series serie = Series.create(ObjectOrigin.CERNER_EHR, String.valueOf(source.getSeriesNumber()), String.valueOf(source.getSeriesNumber()));
				serie.setSeriesUid(source.getSeriesInstanceUID());
				// The series IEN is the Cerner series number
				serie.setSeriesIen(source.getSeriesNumber());
				// The series number is the position of the series in the response
				seriesCount++;
				serie.setSeriesNumber(Integer.toString(seriesCount));
	
				serie.setModality(source.getModality());
				
				serie.setNumberOfDicomImagesInSeries(source.getNumberOfSeriesRelatedInstances());
				if(studyLoadLevel.isIncludeImages()) {
					// Each image gets the series modality and, as its display sequence number, the
					// positional series number assigned above, not the Cerner one.
					SortedSet<Image> sortedImages = translate(source.getInstances().getInstance(), originatingSiteId, studyPayload, patientIdentifier, serie.getModality(), serie.getSeriesNumber());
					serie.addImages(sortedImages);
				}
				
				series.add(serie);
			}

			return series;
		} else {
			return null;
		}
	}	

	/**
	 * Payload encoding runs outside the try, so an encoding failure leaves this method and drops
	 * the whole study in the caller, while a URN format failure in Image.create drops only that
	 * one image.
	 */
	private static SortedSet<Image> translate(InstanceType[] sourceList, 
			String originatingSiteId, String studyPayload, PatientIdentifier patientIdentifier, String modality, String seriesNumber) 
					throws URNPayloadBaseEncodingException {

		SortedSet<Image> images = new TreeSet<Image>(new ImageComparator());
		if(sourceList != null && sourceList.length >= 1) {
			for(InstanceType source : sourceList) {
				CernerURNPayload payload = new CernerURNPayload(CernerURNPayloadType.IMAGE_INSTANCE_UID, source.getSopInstanceUID());
				String imagePayload = CernerURNPayloadFactory.encodePayload(payload);
				Image image = null;
				try {
					image = Image.create(originatingSiteId, imagePayload, studyPayload, patientIdentifier, modality);
					
					image.setImageUid(source.getSopInstanceUID());
					image.setImageClass( source.getSopClassUID());
					image.setImageNumber(source.getInstanceNumber());
					
					image.setProcedureDate(source.getContentDate().getDateTime());
					image.setCaptureDate(source.getContentDate().getDateTime());
					
					image.setImageStatus( ObjectStatus.ACTIVE  );
					image.setImgType(VistaImageType.DICOM.getImageType());
					image.setImageViewStatus( ObjectStatus.VIEWABLE );
					image.setImagePackage("RAD");
					image.setDicomImageNumberForDisplay(source.getInstanceNumber());
					image.setDicomSequenceNumberForDisplay(seriesNumber);
					
					images.add(image);
				} catch (URNFormatException urnfX) {
					System.out.println("Exception thrown.  "+urnfX.getLocalizedMessage());
				}
			}
			
			return images;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns a set holding one comma-joined string, or null rather than an empty set when the
	 * list is missing or empty.
	 */
	private static Set<String> translate(ModalitiesType modalityList) {
		Set <String>joinedModalities = new HashSet<String>();
		if (modalityList != null && modalityList.getModality() != null && modalityList.getModality().length >= 1) {
			joinedModalities.add(String.join(",", modalityList.getModality()));
			return joinedModalities;
		} else {
			return null;
		}
	}
	
	/**
	 * Takes the first image of the first series, both in their sets' iteration order; returns null
	 * when there is no series or the first series has no images.
	 */
	private static Image getFirstImage(Set<Series> series) {
		Image firstImage = null;
		Iterator <Series>seriesIter = series.iterator();
		if (seriesIter.hasNext()) {
			Series serie = seriesIter.next();
			Iterator <Image>imageIter = serie.iterator();
			if (imageIter.hasNext()) {
				firstImage =imageIter.next();
			}
		}
		
		return firstImage;
	}

	// Returns the first modality in the comma separated procedures string that appears
	// in the (lower case) filter terms, or an empty string if none matches.
	public static String getProcedure(List<String> dicomProcedureFilters, String procedures) {
		if (procedures != null && !procedures.isEmpty() && (dicomProcedureFilters != null) && dicomProcedureFilters.size() != 0) {
			// With filters ["ct","mr"] and procedures "US, MR,CT", "US" gives "us", which is not a
			// term, then " MR" trims to "MR" and lowercases to "mr", which matches, so "MR" is
			// returned in its original case.
			String [] modalities = StringUtils.split(procedures, ",");
			for (String modality: modalities) {
				// The match depends on the filter terms already being lowercase, which
				// getDicomFilters ensures.
				if (dicomProcedureFilters.contains(modality.trim().toLowerCase()))
					return modality.trim();
			}
		}
		
		return "";
	}

	/**
	 * Rewrites each element in place through the list iterator, so the list passed in must support
	 * set.
	 */
	private static void makeItemsLowerCase(List<String> strings) {
		ListIterator<String> iterator = strings.listIterator();

		while (iterator.hasNext()) {
			iterator.set(iterator.next().toLowerCase());
		}
	}

	/**
	 * Cached filter terms; null means they have not been loaded yet.
	 */
	private static List<String> dicomFilters = null;

	/**
	 * Synchronized so that concurrent first calls do not load the terms at the same time. A
	 * missing configuration caches an empty list, so every procedure comes out as "", while null
	 * terms leave the cache null and the load is retried on the next call.
	 */
	public static synchronized List<String> getDicomFilters() {
		if (dicomFilters == null) {
			DicomProcedureFilterTermsConfiguration configuration = DicomProcedureFilterTermsConfiguration.getConfiguration();
			if (configuration != null) {
				dicomFilters = configuration.getFilterTerms();
				// An empty term list is cached as it is, so lowercasing is only done when there is
				// something to change.
				if (dicomFilters != null && dicomFilters.size() > 0)
					makeItemsLowerCase(dicomFilters);
			} else {
				dicomFilters = new ArrayList<String>();
			}
		}
		return dicomFilters;
	}
	
}
