package gov.va.med.soa.utils.service;

import gov.va.med.soa.utils.enum_.TechnologyType;

/**
 * What a service facade tells about the service it is bound to.
 */
public interface ServiceInfo
{
  /**
   * A read-only view; the locations are only on ServiceInfoVO.
   */
  public String getName();
  public String getSignature();
  public TechnologyType getTechnology();
}
