/*
 * The EJB home through which a client gets the remote demographics service; each create call
 * returns a remote reference.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the demographics session bean.
 */
public interface DemographicsServiceHome extends EJBHome {

    public RemoteDemographicsService create() throws CreateException, RemoteException;
}
