package gov.va.med.caip.client.businessdelegate;

import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.location.ServiceFacadeWebService;

/**
 * To be implemented by specialized interfaces (e.g., BusinessDelegateLocalEJB and others), when coding
 * an actual particular BusinessDelegateWebService implementation that provides access to the CaipFactory.
 *
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegate
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateJMS
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateLocalEJB
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateRemoteEJB
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegatePOJO
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateWebService
 * @see         gov.va.med.caip.client.location.ServiceFacadeJMS
 * @see         gov.va.med.caip.client.location.ServiceFacadeLocalEJB
 * @see         gov.va.med.caip.client.location.ServiceFacadeRemoteEJB
 * @see         gov.va.med.caip.client.location.ServiceFacadeWebService
 */
public interface BusinessDelegateWebService extends BusinessDelegate
{
  /**
   * Sets the ServiceFacade within this business delegate that
   * provides direct access to the ServiceProxy object
   */
  public void setServiceFacade(ServiceFacadeWebService serviceFacade) throws CaipException;

}//end-interface
