package gov.va.med.caip.client.businessdelegate;

import gov.va.med.soa.utils.service.ServiceVersion;

/**
 * This interface is used to provide required information associated with
 * a Business Delegate Interface.
 *
 * @see         gov.va.med.caip.client.businessdelegate.BusinessDelegate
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
public interface BusinessDelegateInfo
{
    /**
     * The JNDI signature of the class implementing this Business Delegate interface
     * @return String
     */
    public String getSignature();

    /**
     * The version of this Business Delegate interface
     * @return ServiceVersion
     * @see gov.va.med.soa.utils.service.ServiceVersion
     */
	public ServiceVersion getVersion();
        
}//end-interface
