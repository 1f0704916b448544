package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * Asks the identity management (MVI) web service for a person's correlations: the identifiers
 * (PatientIdentifiers) that the sites hold for the person.
 */
public interface IdmWebServiceDelegate extends Serializable {

    /**
     * The correlations of the person that has the fully qualified identifier.
     */
    public List getCorrelationsByFullyQualifiedIdentifier(String fullyQualifiedId) throws ServiceException;

    /**
     * The correlations of the person with that VPID, each a PatientIdentifier held for the person
     * at one site.
     */
    public List getCorrelationsByVPID(VPIDEntityKey vpid) throws ServiceException;
}
