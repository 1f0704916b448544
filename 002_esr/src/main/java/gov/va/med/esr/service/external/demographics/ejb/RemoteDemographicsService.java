/*
 * The remote counterpart of DemographicsService. It has the same notification call and adds
 * RemoteException for transport failures, while ESRException carries a failure inside ESR with its
 * cause.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

/**
 * Remote view of the demographics session bean.
 */
public interface RemoteDemographicsService extends EJBObject {

    public void notifyOfDemographicsChange(DemographicsChangeSummary changeSummary)
        throws ESRException, RemoteException;
}
