/*
 * Serves image requests for Cerner artifacts named by a StudyURN or ImageURN. getImage decodes the
 * study and image payloads into DICOM UIDs, takes a device ID off the end of the study UID, and
 * then picks one of two REST proxies. A full-quality request goes through the image proxy and
 * returns DICOM after an ECG header rewrite. A thumbnail request, or any request with no image
 * UID, goes through the thumbnail proxy and returns JPEG. Both proxies are built lazily from the
 * base class's proxy services and the configuration given to the constructor, then cached in
 * fields for later calls.
 */
package gov.va.med.imaging.cerner.datasource.webservices.v1;

import gov.va.med.GlobalArtifactIdentifier;
import gov.va.med.MediaType;
import gov.va.med.imaging.AbstractImagingURN;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.SizedInputStream;
import gov.va.med.imaging.StringUtils;
import gov.va.med.imaging.StudyURN;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.webservices.AbstractCernerWebServicesGenericImageDataSourceService;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.v1.CernerGetImageRestProxyV1;
import gov.va.med.imaging.cerner.datasource.webservices.proxy.v1.CernerGetThumbnailRestProxyV1;
import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.cm.exceptions.URNPayloadBaseDecodingException;
import gov.va.med.imaging.cm.payload.CernerURNPayload;
import gov.va.med.imaging.cm.payload.CernerURNPayloadFactory;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.ImageNearLineException;
import gov.va.med.imaging.core.interfaces.exceptions.ImageNotFoundException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.dicom.utilities.api.reconstitution.impl.DicomObjectReconstitutionManager;
import gov.va.med.imaging.dicom.utilities.exceptions.GenericDicomUtilitiesException;
import gov.va.med.imaging.exchange.business.Image;
import gov.va.med.imaging.exchange.business.ImageFormatQuality;
import gov.va.med.imaging.exchange.business.ImageFormatQualityList;
import gov.va.med.imaging.exchange.business.ImageStreamResponse;
import gov.va.med.imaging.exchange.enums.ImageFormat;
import gov.va.med.imaging.exchange.enums.ImageQuality;
import gov.va.med.imaging.exchange.storage.ByteBufferBackedImageInputStream;
import gov.va.med.imaging.exchange.storage.ByteBufferBackedObject;
import gov.va.med.imaging.exchange.storage.DataSourceInputStream;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.router.util.ConvertDicomStreamToJpeg;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.nio.ByteBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * GenericArtifact service for CERNER Image type artifacts.
 * 
 */
public class CernerWebServicesGenericImageDataSourceServiceV1
extends AbstractCernerWebServicesGenericImageDataSourceService
{
	private static final Logger logger = LogManager.getLogger(CernerWebServicesGenericImageDataSourceServiceV1.class);
	public static final String SUPPORTED_PROTOCOL = "cm";
	/**
	 * Value returned by getDataSourceVersion.
	 */
	private static final String DATASOURCE_VERSION = "1";

	/**
	 * Null until the first non-thumbnail getImage; getGetImageProxy fills it and later calls reuse
	 * the same instance.
	 */
	private CernerGetImageRestProxyV1 getImageProxy = null;	
	/**
	 * Null until the first thumbnail request; getGetThumbnailProxy fills it and later calls reuse
	 * it.
	 */
	private CernerGetThumbnailRestProxyV1 getThumbnailProxy = null;
	/**
	 * Kept here as well as passed to the superclass so both proxy accessors and
	 * getCernerConfiguration can reach it.
	 */
	private CMWebServicesDataSourceConfiguration cMWebServicesDataSourceConfiguration;
	/**
	 * @param resolvedArtifactSource
	 * @param protocol
	 * @param cMWebServicesDataSourceConfiguration
	 */
	public CernerWebServicesGenericImageDataSourceServiceV1(ResolvedArtifactSource resolvedArtifactSource, 
		    String protocol,
		    CMWebServicesDataSourceConfiguration cMWebServicesDataSourceConfiguration) {
		super(resolvedArtifactSource, protocol, cMWebServicesDataSourceConfiguration);
		this.cMWebServicesDataSourceConfiguration  = cMWebServicesDataSourceConfiguration;
		
	}

	/* (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.ProxyDataSourceService#getProxy()
	 */
	@Override
	protected Object getProxy()
	throws ConnectionException 
	{
		return null;
	}
	
	/**
	 * Builds the image proxy on the first call from the base class's proxy services and this
	 * configuration, passing false as the third argument. When no proxy services are available it
	 * throws ConnectionException naming the site number and leaves the field null, so a later call
	 * tries again.
	 */
	protected CernerGetImageRestProxyV1 getGetImageProxy()
    throws ConnectionException
	{

		if(getImageProxy == null)
		{
			ProxyServices proxyServices = this.getProxyServices();
			if(proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			getImageProxy = new CernerGetImageRestProxyV1(proxyServices,
					cMWebServicesDataSourceConfiguration,false);
		}
		return getImageProxy;
	}
	
	/**
	 * Same lazy build-and-cache pattern as getGetImageProxy, applied to the thumbnail proxy, with
	 * the same ConnectionException when proxy services are missing.
	 */
	protected CernerGetThumbnailRestProxyV1 getGetThumbnailProxy()
    throws ConnectionException
	{

		if(getThumbnailProxy == null)
		{
			ProxyServices proxyServices = this.getProxyServices();
			if(proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			getThumbnailProxy = new CernerGetThumbnailRestProxyV1(proxyServices,
					cMWebServicesDataSourceConfiguration,false);
		}
		return getThumbnailProxy;
	}
	
	
	@Override
	protected ProxyServiceType getProxyServiceType()
	{
		// Marks this as an image-type service for the base class.
		return ProxyServiceType.image;
	}
	
	
	/*
	 * This returns a constant "1" to identify the version of the
	 * data source used for CERNER
	 * (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.VersionedDataSourceService#getDataSourceVersion()
	 */
	@Override
	protected String getDataSourceVersion() {
		return DATASOURCE_VERSION;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.imaging.core.interfaces.VersionedDataSourceService#isVersionCompatible()
	 */
	@Override
	public boolean isVersionCompatible() throws gov.va.med.imaging.core.interfaces.exceptions.SecurityException {
		// Every version is accepted unconditionally.
		return true;
	}

	/**
	 * Returns either DICOM at DIAGNOSTICUNCOMPRESSED quality or JPEG at THUMBNAIL quality. Any
	 * identifier other than an ImageURN or StudyURN is rejected with MethodException before any
	 * decoding or remote call.
	 */
	@Override
    public ImageStreamResponse getImage(GlobalArtifactIdentifier gai, 
    		ImageFormatQualityList requestFormatQualityList)
    throws MethodException, ConnectionException
	{
		String studyInstanceUID = null;
		String sopInstanceUID = null;
		// Default device ID, kept when the decoded study UID is empty or contains no dot.
		String cernerDeviceID = "0.00";
		
		String studyPayload = null;
		String imagePayload = null; // stays null when a StudyURN is given
		
		// An ImageURN carries both payloads and a StudyURN only the study one. The StudyURN case
		// therefore leaves sopInstanceUID null, which later forces the thumbnail path.
		if (gai instanceof ImageURN) {
			ImageURN imageUrn = (ImageURN) gai;
			studyPayload= imageUrn.getStudyId();
			imagePayload = imageUrn.getInstanceId();
		} else if (gai instanceof StudyURN) {
			StudyURN studyUrn = (StudyURN) gai;
			studyPayload = studyUrn.getStudyId();
		} else {
			throw new MethodException("This is not a valid StudyURN or ImageURN.");
		}
		
		try {
			logger.debug("studyPayload: " + studyPayload + " imagePayload: " + imagePayload);
			// A decoding failure of either payload surfaces as a MethodException wrapping the
			// original exception.
			CernerURNPayload cernerURNPayload = CernerURNPayloadFactory.decodePayload(studyPayload);

			studyInstanceUID = cernerURNPayload.getPayloadData();
			//         StillImage, etc. urn:va-imaging:cern:cm HelpDeskTestSiteInstance 151916444 2.16.840.1.113669.632.971.2308967268.839748.1283801814119.232
			if(!studyInstanceUID.isEmpty() && studyInstanceUID.contains("."))
			{
				String[] uidSegments = StringUtils.split(studyInstanceUID, ".");		
				cernerDeviceID =  uidSegments[uidSegments.length-1] ;	
				// Remove the device id (last segment) from the StudyInstanceUID
				studyInstanceUID = studyInstanceUID.substring(0, studyInstanceUID.length()-uidSegments[uidSegments.length-1].length()-1 );
			}
			logger.debug("studyInstanceUID: " + studyInstanceUID + " with Cerner deviceId: " + cernerDeviceID);
			// The image payload is decoded only for an ImageURN.
			if(imagePayload != null)
			{
				cernerURNPayload = CernerURNPayloadFactory.decodePayload(imagePayload);
				sopInstanceUID = cernerURNPayload.getPayloadData();
				logger.debug("sopInstanceUID: " + sopInstanceUID);
			}
		} catch (URNPayloadBaseDecodingException urnpX) {
			throw new MethodException("Failed to get Study Instance UID or SOP Instance UID.", urnpX);
		}
		
		// log the request together with the transaction identity
		logger.info("getImage(" + sopInstanceUID + ") from GlobalArtifactIdentifier TransactionContext (" +
				TransactionContextFactory.get().getDisplayIdentity() + ").");
		
		// Copies the request into a new list, so the pruning call is handed a separate list rather
		// than the caller's.
		ImageFormatQualityList queryFormatQualityList = new ImageFormatQualityList();
		queryFormatQualityList.addAll(requestFormatQualityList);
	
		// Restricts the requested format/quality pairs to those the DICOM-to-JPEG utility accepts
		// before the thumbnail check.
		ImageFormatQualityList prunedList = ConvertDicomStreamToJpeg.pruneRequestListToAcceptableFormats(queryFormatQualityList);
		
		ImageFormatQuality thumbnailFormatQuality = new ImageFormatQuality(ImageFormat.JPEG, ImageQuality.THUMBNAIL);
		// A request counts as a thumbnail when the pruned list holds JPEG at THUMBNAIL quality.
		// With no SOP UID there is no single image to fetch, so the thumbnail path is used
		// regardless of the requested formats.
		boolean  thumbnail = prunedList.contains(thumbnailFormatQuality);
		if(sopInstanceUID == null)
			thumbnail = true;
		logger.debug("Is this a thumbnail request? " + thumbnail);
		
		SizedInputStream sistream = null;
		ByteBufferBackedImageInputStream bbbStream = null;
		ImageStreamResponse imageStreamResponse = null;

		logger.debug("getImage -- RoutingToken " + this.getRoutingTokenString() + 
				" SIUID = " + (studyInstanceUID == null ? "nullSIUID" : studyInstanceUID) +
				" SopIUID = " + (sopInstanceUID == null ? "nullSOP" : sopInstanceUID)  );
	
if (!thumbnail)
{	   		        		
		MediaType mT = MediaType.APPLICATION_DICOM;
		ImageQuality iQ = ImageQuality.DIAGNOSTICUNCOMPRESSED;
		// Fetches the DICOM object using the routing token, both UIDs and the device ID. A null
		// result becomes a MethodException naming the SOP UID.
		sistream = getGetImageProxy().getImageObject(this.getRoutingTokenString(), studyInstanceUID, sopInstanceUID, cernerDeviceID);
		if (sistream == null)
			throw new MethodException("getImage -- no DICOM object came back for SOP IUID = " + sopInstanceUID);
	    DicomObjectReconstitutionManager dorm = new DicomObjectReconstitutionManager();

	    byte[] byteStream = null;
	    try 
	    {
	    	// Rewrites the ECG-related header of the DICOM stream. A
	    	// GenericDicomUtilitiesException is logged at debug level and rethrown as
	    	// MethodException carrying both UIDs, with placeholders for null ones.
	    	byteStream = dorm.modifyDicomECGStream(sistream, null);
	    } 
	    catch (GenericDicomUtilitiesException gdue) 
	    {
	    	logger.debug( "getImage -- Error modifying DICOM ECG stream header for SIUID = " + 
	    	        (studyInstanceUID == null ? "nullSIUID" : studyInstanceUID) +
	    	        " SopIUID = " + (sopInstanceUID == null ? "nullSOP" : sopInstanceUID));
	    	throw new MethodException("Error modifying DICOM ECG stream header for SIUID = " + 
	    	        (studyInstanceUID == null ? "nullSIUID" : studyInstanceUID) +
	    	        " SopIUID = " + (sopInstanceUID == null ? "nullSOP" : sopInstanceUID));
	    }    
	    // When the rewrite yields bytes, the response is built from an in-memory buffer sized to
	    // exactly those bytes. When it yields null, the stream from the proxy is passed on
	    // unchanged.
	    if (byteStream != null)
	    {
	    	ByteBuffer output = ByteBuffer.allocate(byteStream.length);
	    	output.put(byteStream);
	    	ByteBufferBackedObject bbo = new ByteBufferBackedObject(output, byteStream.length);
	    	sistream = new SizedInputStream(bbo.openInputStreamToBuffer(), byteStream.length);
	    }
		// Wraps whichever stream survived, with its byte size, into the response and labels it as
		// DICOM.
		bbbStream = new ByteBufferBackedImageInputStream(sistream.getInStream(), sistream.getByteSize());
		imageStreamResponse = new ImageStreamResponse(bbbStream, iQ);
    	imageStreamResponse.setMediaType(mT.toString());
}
else
{
		MediaType mT = MediaType.IMAGE_JPEG;
		ImageQuality iQ = ImageQuality.THUMBNAIL;
		// Uses the same routing token, UIDs and device ID as the image fetch; sopInstanceUID is
		// null here for a StudyURN. A null stream becomes a MethodException naming both UIDs.
		sistream = getGetThumbnailProxy().getThumbnail(this.getRoutingTokenString(), studyInstanceUID, sopInstanceUID, cernerDeviceID);
		if (sistream == null)
			throw new MethodException("getImage -- no thumbnail came back for SIUID = " + studyInstanceUID + " SopIUID = " + sopInstanceUID);
		bbbStream = new ByteBufferBackedImageInputStream(sistream.getInStream(), sistream.getByteSize());
		imageStreamResponse = new ImageStreamResponse(bbbStream, iQ);
		imageStreamResponse.setMediaType(mT.toString());
}				
		return imageStreamResponse;
	}


	/**
	 * This method is not implemented; images are retrieved through
	 * the GlobalArtifactIdentifier variant.
	 */
	public ImageStreamResponse getImage(Image image,
			ImageFormatQualityList requestFormatQualityList)
	throws MethodException, ConnectionException 
	{
		return null;
	}

	
	public DataSourceInputStream getImageTXTFile(Image image)
			throws MethodException, ConnectionException,
			ImageNotFoundException, ImageNearLineException {
		return null;
	}


	public DataSourceInputStream getImageTXTFile(ImageURN imageURN)
			throws MethodException, ConnectionException,
			ImageNotFoundException, ImageNearLineException {
		return null;
	}


	public String getImageInformation(AbstractImagingURN imagingUrn,
			boolean includeDeletedImages) throws MethodException,
			ConnectionException, ImageNotFoundException {
		return null;
	}


	public String getImageSystemGlobalNode(AbstractImagingURN imagingUrn)
			throws MethodException, ConnectionException, ImageNotFoundException {
		return null;
	}


	public String getImageDevFields(AbstractImagingURN imagingUrn, String flags)
			throws MethodException, ConnectionException, ImageNotFoundException {
		return null;
	}

	/**
	 * Returns the same configuration object the constructor received.
	 */
	@Override
	protected Object getCernerConfiguration() {
		return this.cMWebServicesDataSourceConfiguration;
     
	}

	
}
