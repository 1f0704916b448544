package gov.va.med.namingdirectory;

import gov.va.med.namingdirectory.exceptions.NdsServiceFinderException;
import gov.va.med.soa.utils.service.ServiceInfo;
import gov.va.med.soa.utils.service.ServiceInfoRequestVO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote view of the naming directory service (NDS).
 */
public interface NamingDirectoryRemote extends EJBObject
{
  /**
   * @param request the signature, version, application and site of the service wanted
   * @return the service with every location where it can be reached (a ServiceInfoVO)
   * @throws NdsServiceFinderException if the directory holds no such service
   */
  public ServiceInfo retrieveService(ServiceInfoRequestVO request)
      throws NdsServiceFinderException, RemoteException;
}
