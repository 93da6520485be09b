/*
 * Contract for fetching study attributes: one call takes a routing token, query, patient, filter,
 * load level and flags for including images and documents, returns a StudySetResult, and reports
 * failures as MethodException or ConnectionException.
 */
package gov.va.med.imaging.cerner.datasource.webservices.proxy;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.cm.StudyAttributesQuery;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exchange.business.StudyFilter;
import gov.va.med.imaging.exchange.business.StudySetResult;
import gov.va.med.imaging.exchange.enums.StudyLoadLevel;

public interface ICernerWebServiceAttributeProxy {
	
	public StudySetResult getStudyAttributes(String routingTokenString, StudyAttributesQuery studyAttributesQuery,
			PatientIdentifier patientIdentifier, StudyFilter studyFilter, StudyLoadLevel studyLoadLevel,
			boolean includeImages, boolean includeDocuments) throws MethodException, ConnectionException;

}
