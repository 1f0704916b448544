package gov.va.med.caip.client.businessdelegate;

/**
 * This is the root Business Delegate interface used by the CAIP.
 * There are five Business Delegate Interfaces extending BusinessDelegate, one for each
 * technology type supported by the CAIP. The generic BusinessDelegateProxy
 * can be used to easily create Business Delegates that supports those
 * five technology types (see the BusinessDelegateShell class for more information).
 * Also needed is the ServiceFacade associated with this delegate 
 *
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateLocalEJB
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateJMS
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateRemoteEJB
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegatePOJO
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateWebService
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateProxy
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegateShell
 * @see         gov.va.med.caip.client.location.ServiceFacadeLocalEJB
 * @see         gov.va.med.caip.client.location.ServiceFacadeJMS
 * @see         gov.va.med.caip.client.location.ServiceFacadeRemoteEJB
 * @see         gov.va.med.caip.client.location.ServiceFacadeWebService
 */
public interface BusinessDelegate
{
    /**
     * To be implemented by specialized interfaces (e.g., BusinessDelegateLocalEJB and others), when coding
     * an actual particular BusinessDelegate implementation.
     * @return BusinessDelegateInfo
     */
    public BusinessDelegateInfo getBusinessDelegateInterfaceInfo();

}//end-interface
