package gov.va.med.caip.client.config;

import gov.va.med.soa.utils.enum_.TechnologyType;

/**
 * This interface provides getter methods for the Business Delegate Descriptor configuration data
 * found in the client side configuration file.
 *
 * @see         gov.va.med.caip.client.config.BusinessDelegateDDInfoImpl
 */
public interface BusinessDelegateDDInfo {

  /**
   * The delegate id is also this descriptor's key in the acceptor's map, so it is unique per
   * configuration file.
   */
  public String getDelegateId();
  public String getSignature();
  public String getImplementationClassName();
  public TechnologyType getTechnologyType();
  public String getApplication();

}
