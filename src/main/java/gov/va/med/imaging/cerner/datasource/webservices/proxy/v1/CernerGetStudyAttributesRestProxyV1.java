/*
 * Queries the Cerner study-attributes service for a set of study instance UIDs and translates the
 * XML reply into a StudySetResult. getPatientStudies is the entry used as an event task. It strips
 * a trailing device-ID segment from each UID, picks one usable device ID, and builds a
 * StudyAttributesQuery from the configured load flags. It then calls getStudyAttributes, which
 * sends the GET with basic authentication and re-attaches each device ID to the UIDs in the reply.
 * The outcome is kept in the studies, taskCompleted and errorMessage fields, which the
 * CMEventListenerInterface accessors read, so callers should wait for isEventCompleted to return
 * true before reading getResult or getErrorMessage.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy.v1;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.SizedInputStream;
import gov.va.med.imaging.StringUtils;
import gov.va.med.imaging.cerner.datasource.proxy.rest.CernerBasicAuthRestGetClient;
import gov.va.med.imaging.cerner.datasource.webservices.CernerWebServicesTranslator;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.AbstractCernerWebServicesRestProxy;
import gov.va.med.imaging.cerner.datasource.webservices.types.StudyAttributesResponseType;
import gov.va.med.imaging.cerner.datasource.webservices.types.StudyDetailsType;
import gov.va.med.imaging.cm.StudyAttributesQuery;
import gov.va.med.imaging.cm.async.CMEventListenerInterface;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.exchange.enums.StudyLoadLevel;
import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.transactioncontext.TransactionContext;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CernerGetStudyAttributesRestProxyV1
extends AbstractCernerWebServicesRestProxy
implements CMEventListenerInterface
{
	private final static Logger logger = LogManager.getLogger(CernerGetStudyAttributesRestProxyV1.class);
    /**
     * Taken from the context that is current when the proxy is built; transactionId is read from
     * it once, in the constructor, and used in later log lines.
     */
    private final TransactionContext transactionContext = TransactionContextFactory.get();
    private String transactionId = null;
	/**
	 * Holds the last value stored by getPatientStudies or setResult. It is not cleared when a run
	 * starts, so a run whose query throws leaves any earlier value in place.
	 */
	private StudySetResult studies;
    /**
     * Set to false while getPatientStudies runs and to true once it ends, whether or not the query
     * succeeded.
     */
    private boolean taskCompleted;
    /**
     * Null before any run, empty after a successful run, and otherwise the exception type and
     * message.
     */
    private String errorMessage;

	public CernerGetStudyAttributesRestProxyV1(ProxyServices proxyServices,
			CMWebServicesDataSourceConfiguration cernerServerConfiguration, boolean instanceUrlEscaped)
					throws ConnectionException
	{
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
		this.transactionId = this.transactionContext.getTransactionId();
	}

	@Override
	protected ProxyServiceType getProxyServiceType() {
		return ProxyServiceType.metadata;
	}

	@Override
	protected String getRestServicePath() {

		// A null or empty service path yields the study-attributes path alone; otherwise the two
		// paths are joined with a slash.
		return getCernerServerConfiguration().getCernerServicePath() == null || getCernerServerConfiguration().getCernerServicePath().isEmpty() ?
			getCernerServerConfiguration().getCernerStudyAttributesPath() :
			getCernerServerConfiguration().getCernerServicePath() + "/" +
				getCernerServerConfiguration().getCernerStudyAttributesPath();
	}

	@Override
	public ProxyService getProxyService()
	{
		try
		{
			return proxyServices.getProxyService(getProxyServiceType());
		}
		catch(ProxyServiceNotFoundException psnfX)
		{
			return null;
		}
	}

	@Override
	protected void addSecurityContextToHeader(HttpClient client, HttpMethodBase httpMethod,
												boolean includeVistaSecurityContext) {
		// nothing to do here
	}

	@Override
	protected void addOptionalInstanceHeaders(HttpMethodBase httpMethod) {
		// nothing to do here
	}


	/**
	 * Runs the whole study lookup and records its outcome in the fields instead of returning or
	 * throwing. ccl must be a String array of study UIDs, each of which may end in a dot followed
	 * by a device ID.
	 */
	public void getPatientStudies(
			String personId,
			String cernerSiteNumber,
			PatientIdentifier patientIdentifier,
			StudyFilter studyFilter,
			Object ccl)
	{
		this.taskCompleted = false;
		this.errorMessage = "";
		CMWebServicesDataSourceConfiguration config = getCernerServerConfiguration();
		long timeInMillisTo = System.currentTimeMillis();
		// Will hold the first device ID that is non-empty and not "0". It stays empty when none
		// qualifies, and then getStudyAttributes sends no deviceID parameter.
		String aGoodDeviceId = "";
		// This is a cast, not a copy. The loop below overwrites the caller's array in place with
		// the UIDs stripped of their device suffix. No array is taken as an empty one.
		String [] cleanIUIDs = ccl == null ? new String [0] : (String [])ccl;
		// Parallel to cleanIUIDs: entry i holds the device ID cut from UID i, and stays null when
		// that UID is empty or has no dot.
		String [] deviceIds = new String [cleanIUIDs.length];
		if (ccl != null) {
			int i = 0;
			for (String iUID : (String []) ccl)
			{
				if ((!iUID.isEmpty()) && iUID.contains("."))
				{
					String[] uidSegments = StringUtils.split(iUID, ".");
					String aDeviceId = uidSegments[uidSegments.length - 1];
					cleanIUIDs [i] = iUID.substring(0, (iUID.length() - uidSegments[uidSegments.length - 1].length() - 1));
					deviceIds [i] = aDeviceId;
					if ((! aDeviceId.isEmpty()) && (aGoodDeviceId.isEmpty()) && (! "0".equals(aDeviceId)))
					{
						aGoodDeviceId = aDeviceId;
					}
					logger.debug ("iuid.devId#" + (i+1) + " --> " + iUID + "\niuid=" + cleanIUIDs[i] + " & devId= " + aDeviceId);
				}
				// The index advances for every element, including skipped ones, so cleanIUIDs and
				// deviceIds stay aligned with the input order.
				++i;
			}
			logger.debug("aGoodDeviceId=" + aGoodDeviceId);
		}
		// The load flags come straight from the configuration, not from studyFilter.
		StudyAttributesQuery studyAttributesQuery =
				new StudyAttributesQuery(aGoodDeviceId,
						 config.isLoadEquipment(), config.isLoadInstance(), config.isLoadSeriesBase(),
						 config.isLoadSeriesSummary(), config.isLoadStudySummary(), cleanIUIDs, deviceIds);
		try
		{
			// The routing token passed on is the configured site number, and the load level is
			// always FULL. studyFilter must not be null, because its include-images flag is read
			// here.
			studies =
					getStudyAttributes (this.cernerServerConfiguration.getCernerSiteNumber(),
											studyAttributesQuery, patientIdentifier,
											studyFilter, StudyLoadLevel.FULL, studyFilter.isIncludeImages(), false);

		}
		catch (MethodException e)
		{
			// Each failure becomes a message instead of propagating, since the caller learns the
			// outcome only through getErrorMessage.
			this.errorMessage = "StudyAttributes - MethodException: " + e.getMessage();
		}
		catch (ConnectionException e)
		{
			this.errorMessage = "StudyAttributes - ConnectionException: " + e.getMessage();
		}
		catch (Exception X)
		{
			this.errorMessage = "StudyAttributes - Exception: " + X.getMessage();
		}
		String milliSecs = Long.toString(System.currentTimeMillis() - timeInMillisTo);
		logger.info("Step 2f: get StudyAttributes (CAMM) completed [time: " + milliSecs + " ms]");
		// Set only after studies or errorMessage has been written for this run.
		this.taskCompleted = true;
	}

	/**
	 * Builds the query URL by hand, runs the GET expecting XML, restores the device IDs on the
	 * returned UIDs and translates the reply. It returns null when the query has no UIDs or the
	 * service gives no body.
	 */
	@Override
	public StudySetResult getStudyAttributes(String routingTokenString, StudyAttributesQuery studyAttributesQuery,
			PatientIdentifier patientIdentifier, StudyFilter studyFilter, StudyLoadLevel studyLoadLevel,
					boolean includeImages, boolean includeDocuments)
					throws MethodException, ConnectionException
	{
		StudySetResult result = null;
		// No UIDs means no request is sent at all; the result is null, not an empty set.
		if (studyAttributesQuery.getStudyInstanceUIDs().length == 0)
		{
			logger.debug("No Study Instance UID's returning empty results");
			return result;
		}
		String patientId = patientIdentifier.getValue();
		logger.info("getStudyAttributes (CAMM) for Transaction ["+ this.transactionId +"], patientId ["+ patientId +"].");
		setDataSourceMethodAndVersion("getStudyAttributes V1");

		Map<String, String> urlParameterKeyValues = new HashMap<String, String>();
		String url = getWebResourceUrl(getRestServicePath(), urlParameterKeyValues);

		// put in the necessary parameters U need to send to Cerner
		StringBuffer buf = new StringBuffer();
		buf.append(url);
		buf.append("?");
		// deviceID goes first and only when it is set, so a URL reads, for example,
		// url?deviceID=45&loadEquipment=true&... and without a device ID starts directly with
		// loadEquipment.
		if (studyAttributesQuery.getADeviceID() != null && !studyAttributesQuery.getADeviceID().isEmpty()) {
			buf.append("deviceID="); buf.append(studyAttributesQuery.getADeviceID());
			buf.append("&");
		}
		buf.append("loadEquipment="); buf.append(studyAttributesQuery.isLoadEquipment());
		buf.append("&");
		buf.append("loadInstance="); buf.append(studyAttributesQuery.isLoadInstance());
		buf.append("&");
		buf.append("loadSeriesBase="); buf.append(studyAttributesQuery.isLoadSeriesBase());
		buf.append("&");
		buf.append("loadSeriesSummary="); buf.append(studyAttributesQuery.isLoadSeriesSummary());
		buf.append("&");
		buf.append("loadStudySummary="); buf.append(studyAttributesQuery.isLoadStudySummary());
		// Each UID becomes its own studyInsUID parameter, so two UIDs yield
		// ...&studyInsUID=1.2.3&studyInsUID=1.2.4.
		String [] uids = studyAttributesQuery.getStudyInstanceUIDs();
		for (String uid : uids) {
			buf.append("&");
			buf.append("studyInsUID="); buf.append(uid);
		}

		logger.debug("getStudyAttributes.getPatientStudies - buf: " + buf);
		
		String user = getCernerServerConfiguration().getCernerServiceUser().getValue();
		String inphrase = getCernerServerConfiguration().getCernerServicePhrase().getValue();

		try
		{
			// All parameters are already in the URL string, so, unlike the image and thumbnail
			// proxies, no separate query map is passed.
			CernerBasicAuthRestGetClient getClient =
					new CernerBasicAuthRestGetClient(buf.toString(), user, inphrase, MediaType.APPLICATION_XML_TYPE,
						getConnectionTimeoutMs(), getMetadataTimeoutMs(), getCernerServerConfiguration().isCernerDebug());
			long timeInMillisFrom = System.currentTimeMillis();
			StudyAttributesResponseType studyAttributesResponseType = getClient.executeRequest(StudyAttributesResponseType.class);
			long timeInMillisTo = System.currentTimeMillis();
			String httpQueryMilliSecs = Long.toString (timeInMillisTo - timeInMillisFrom);
			// A null reply returns null directly, without setting response code 406.
			if (studyAttributesResponseType == null)
			{
				logger.error("StudyAttributes - Got null results from Cerner Query by Criteria.");
				return null;
			}

			// re-attach the matching device ID to each returned study instance UID
			StudyDetailsType[] studyDT = studyAttributesResponseType.getStudyDetailsCollection().getStudyDetails();
			if (studyDT.length > 0)
			{
				String theSIUID;
				String newSIUID;
				for (StudyDetailsType sStudy : studyDT)	 
				{
					theSIUID = sStudy.getStudyInstanceUID();
					for (int i = 0; i < studyAttributesQuery.getStudyInstanceUIDs().length; ++i)
					{
						if (studyAttributesQuery.getStudyInstanceUIDs()[i].equals(theSIUID))
						{
							newSIUID = theSIUID + "." + studyAttributesQuery.getStudyDeviceIDs()[i];
							sStudy.setStudyInstanceUID(newSIUID);
							break;
						}
					}
				}
			}
			// Translation uses the configured site number and abbreviation along with the routing
			// token passed in.
			result = CernerWebServicesTranslator.translate(studyAttributesResponseType, routingTokenString, patientIdentifier, studyLoadLevel,
															getCernerServerConfiguration().getCernerSiteNumber(),
															getCernerServerConfiguration().getCernerSiteAbbr(),
															studyFilter);
			String studyCount = (null == result)?("null"):(Integer.toString(result.getArtifactSize()));
			logger.info("getStudyAttributes -- DICOM study count = "+studyCount + " [time: " + httpQueryMilliSecs + " ms]");
		}
		catch (ConnectionException e)
		{
			// Both failure paths mark the transaction with response code 406: a
			// ConnectionException is rewrapped as a ConnectionException, and anything else becomes
			// a MethodException.
			TransactionContextFactory.get().setResponseCode("406");
			throw new ConnectionException(e);
		}
		catch (Exception X)
		{
			TransactionContextFactory.get().setResponseCode("406");
			throw new MethodException(X);
		}
		return result;
	}

	// #################################### CMEventListenerInterface related methods START #################################
	public String getErrorMessage() {
		return this.errorMessage;
	}

	public Object getResult() {
		return this.studies;
	}

	public void setResult(Object result) {
		// Throws ClassCastException for any value that is not a StudySetResult.
		this.studies = (StudySetResult) result;
	}

	public Boolean isEventCompleted() {
		return this.taskCompleted;
	}

	/**
	 * This listener serves no images or thumbnails; both lookups always return null.
	 */
	public SizedInputStream getImageObject(
				String routingTokenString, ImageURN imageUrn, String sopInstanceUID, String studyInstanceUID
			) throws MethodException, ConnectionException {
		return null;
	}

	public SizedInputStream getThumbnail(String routingTokenString, ImageURN imageUrn)
			throws MethodException, ConnectionException {
		return null;
	}

	/**
	 * Does nothing for this listener, and the same holds for addOtherResults.
	 */
	public void processCCL(Object diagRpt) {

	}

	public void addOtherResults(Object articleBaseSetResult) throws MethodException {
	}
	// #################################### CMEventListenerInterface related methods END #################################
}
