package gov.va.med.esr.service.external.person.ejb;

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the person session bean.
 */
public interface PersonServiceHome extends EJBHome {

    /**
     * Returns the remote view through which clients call the person bean.
     */
    public RemotePersonService create() throws CreateException, RemoteException;
}
