package gov.va.med.namingdirectory;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the naming directory service (NDS), looked up through JNDI with the connection
 * entries of the CAIP configuration.
 */
public interface NamingDirectoryHome extends EJBHome
{
  /**
   * Yields the remote NDS view; RemoteException reports a failed connection.
   */
  public NamingDirectoryRemote create() throws CreateException, RemoteException;
}
