/*
 * Callers obtain this view from the home's create and call these methods over RMI. Every method
 * declares ESRException, which the bean throws for any service failure, and RemoteException, which
 * EJB remote interfaces require for transport failures.
 */
package gov.va.med.esr.service.external.person.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.EntityFinder;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.EligibilitySummary;
import gov.va.med.esr.service.external.person.IVMSummary;
import gov.va.med.esr.service.external.person.MSSummary;
import gov.va.med.esr.service.external.person.SimpleEligibilitySummary;
import gov.va.med.esr.service.external.person.VPIDEntityKey;

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

/**
 * Remote view of the person session bean: what external systems may ask of and tell ESR about a
 * person's eligibility, enrollment, identity and income verification.
 */
public interface RemotePersonService extends EJBObject {

    public EESummary getDeliveryPreference(EntityFinder finder) throws ESRException, RemoteException;

    public EESummary getEDStatus(EntityFinder finder) throws ESRException, RemoteException;

    public EESummary getEESummary(EntityFinder finder) throws ESRException, RemoteException;

    public EESummary getEESummaryHistory(EntityFinder finder) throws ESRException, RemoteException;

    /**
     * Unlike most methods here, keyed by a VPIDEntityKey rather than an EntityFinder.
     */
    public EligibilitySummary getEligibilitySummary(VPIDEntityKey key) throws ESRException, RemoteException;

    public MSSummary getMSSummary(EntityFinder finder) throws ESRException, RemoteException;

    public EESummary getPersonNotificationStatus(EntityFinder finder) throws ESRException, RemoteException;

    /**
     * The one lookup by SSN; the bean searches on an active-type SSN and fails when no person
     * matches.
     */
    public SimpleEligibilitySummary getSimpleEligibilitySummary(String ssn) throws ESRException, RemoteException;

    /**
     * Link and move tell ESR of identity changes and return nothing; the bean wraps the keys into
     * notices for the person service.
     */
    public void link(VPIDEntityKey sourceKey, VPIDEntityKey targetKey) throws ESRException, RemoteException;

    public void move(String sourceIcn, String sourceSigi, VPIDEntityKey sourceKey, VPIDEntityKey targetKey)
        throws ESRException, RemoteException;

    public IVMSummary processIVMIncomeTest(EntityFinder finder) throws ESRException, RemoteException;

    public IVMSummary retrieveIVMCandidates(EntityFinder finder) throws ESRException, RemoteException;

    /**
     * Takes no person; the result carries only the current and next IVM income years.
     */
    public IVMSummary retrieveIVMLetterCandidates() throws ESRException, RemoteException;

    /**
     * Changes data: the finder must carry a delivery preference.
     */
    public EESummary updateDeliveryPreference(EntityFinder finder) throws ESRException, RemoteException;

    /**
     * Changes data: the finder must carry an income year.
     */
    public IVMSummary updateIVMStatus(EntityFinder finder) throws ESRException, RemoteException;
}
