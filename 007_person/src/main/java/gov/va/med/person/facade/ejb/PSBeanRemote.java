/*
 * Defines the remote business contract of the person-service session bean. A client gets a stub
 * from PSBeanHome.create() and calls it directly: it creates and updates person identities, reads
 * them by qualified identifier, by batch, by match criteria or by example identity, and reaches
 * related data such as correlations, history, source identifiers, VPIDs, audit results and service
 * status. No call depends on another having run first, and every method can fail with
 * RemoteException as well as its service-level exceptions.
 */
package gov.va.med.person.facade.ejb;

import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.person.exceptions.InvalidCriteriaException;
import gov.va.med.person.exceptions.NoRecordFoundException;
import gov.va.med.person.exceptions.PSException;
import gov.va.med.person.idmgmt.AuditResult;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.person.idmgmt.IQualifiedIdentifier;
import gov.va.med.person.idmgmt.MatchCriteria;
import gov.va.med.person.idmgmt.common.ISSN;
import gov.va.med.person.idmgmt.exceptions.ThresholdExceededException;
import gov.va.med.person.service.IServiceStatus;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * Because it extends EJBObject, each method must declare RemoteException, and arguments and
 * results are passed to and from the container by serialization.
 */
public interface PSBeanRemote extends EJBObject
{
    /**
     * Returns the qualified identifier the service gives to the newly stored identity.
     */
    public IQualifiedIdentifier create
    (
        IPersonIdentity identity
    )
        throws PSException, RemoteException;

    public IPersonIdentity obtain
    (
        IQualifiedIdentifier identifier
    )
        throws NoRecordFoundException, PSException, RemoteException;

    /**
     * The next overloads add the options that recur across this interface: a
     * fromAssigningAuthoritiesOnly flag and a string of unassigned identifier types; the
     * four-argument form takes a string plus a flag for identifier assigning authorities.
     */
    public IPersonIdentity obtain
    (
        IQualifiedIdentifier identifier, 
        boolean fromAssigningAuthoritiesOnly
    )
        throws NoRecordFoundException, PSException, RemoteException;

    public IPersonIdentity obtain
    (
        IQualifiedIdentifier identifier, 
        String includeUnassignedTypes
    )
        throws NoRecordFoundException, PSException, RemoteException;

    public IPersonIdentity obtain
    (
        IQualifiedIdentifier identifier,
        String includeUnassignedIdentifierTypes,
        boolean includeIdentifierAssigningAuthorities
    )
        throws NoRecordFoundException, PSException, RemoteException;

    /**
     * The result is a raw HashMap, so its key and value types are not fixed here and callers must
     * cast; unlike single-identifier reads, batch reads can throw ThresholdExceededException.
     */
    public HashMap obtain
    (
        IQualifiedIdentifier[] identifiers
    )
        throws ThresholdExceededException, PSException, RemoteException;

    /**
     * This overload declares no PSException, so its checked failures are only
     * ThresholdExceededException and RemoteException.
     */
    public HashMap obtain
    (
        IQualifiedIdentifier[] identifiers, 
        String includeUnassignedIdentifierTypes
    )
        throws ThresholdExceededException, RemoteException;

    /**
     * Unlike obtain(MatchCriteria), the count does not declare ThresholdExceededException, so a
     * caller can size a search before running it.
     */
    public int obtainCount(MatchCriteria criteria)
        throws InvalidCriteriaException, PSException, RemoteException;

    public IPersonIdentity[] obtain
    (
        MatchCriteria criteria
    )
        throws InvalidCriteriaException, PSException,
                ThresholdExceededException, RemoteException;

    /**
     * Searches using a person identity as the example instead of a MatchCriteria.
     */
    public IPersonIdentity[] obtain
    (
        IPersonIdentity identity, 
        String includeUnassignedTypes
    )
        throws InvalidCriteriaException, PSException,
                ThresholdExceededException, RemoteException;

    public IPersonIdentity obtainCorrelation(
            IQualifiedIdentifier identifier)
            throws NoRecordFoundException, IllegalArgumentException, 
                    PSException, RemoteException;
    
    public IPersonIdentity obtainCorrelation(
            IQualifiedIdentifier identifier, 
            boolean fromAssigningAuthoritiesOnly)
            throws NoRecordFoundException, IllegalArgumentException, 
                    PSException, RemoteException;
            
    public HashMap obtainCorrelation(IQualifiedIdentifier[] identifiers)
            throws NoRecordFoundException, IllegalArgumentException, PSException, 
                    ThresholdExceededException, RemoteException;
    
    public IPersonIdentity[] obtainHistory(IQualifiedIdentifier identifier)
                throws PSException, RemoteException;
    
    public IPersonIdentity[] obtainHistory(IQualifiedIdentifier identifier, 
            boolean fromAssigningAuthoritiesOnly)
                throws PSException, RemoteException;
    
    /**
     * Limits the history to the span between the two timestamps.
     */
    public IPersonIdentity[] obtainHistory(IQualifiedIdentifier identifier,
            Date startTimestamp, Date endTimestamp)
                throws PSException, RemoteException;
    
    public IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier identifier)
                throws PSException, RemoteException;
    
    /**
     * The type codes arrive as a raw Collection, so their element type is not fixed here.
     */
    public IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier identifier, 
            Collection identifierTypeCodes)
                throws PSException, RemoteException;
    
    public IQualifiedIdentifier obtainVPID(IQualifiedIdentifier vistaID)
                throws PSException, RemoteException;
    
    public void update
    (
        IPersonIdentity identity
    )
        throws PSException, RemoteException;
        
    public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns)
        throws PSException, RemoteException;

    /**
     * Same lookup as the line above, with an internalAuthorityID string added.
     */
    public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns, String internalAuthorityID)
        throws PSException, RemoteException;

    public void notifyPsdOfAdrUpdate(String adrXml)
        throws PSException, RemoteException;

    /**
     * Only this overload declares CaipInvocationException; the one-argument form does not.
     */
    public AuditResult[] obtainAuditResults(IQualifiedIdentifier identifier, String lastHdr)
        throws PSException, CaipInvocationException, RemoteException;

    public AuditResult[] obtainAuditResults(IQualifiedIdentifier identifier)
        throws PSException, RemoteException;
    
    public IServiceStatus getStatus()
                throws PSException, RemoteException;
    
    /**
     * Takes a command string and returns the service's reply as a string.
     */
    public String execute(String command)
                throws PSException, RemoteException;

}
