package gov.va.med.soa.utils.service;

/**
 * The four-part version (major.minor.revision.build) of a service or of the business delegate
 * interface that calls it.
 */
public interface ServiceVersion
{
  /**
   * The parts are strings and are not required to be numeric.
   */
  public String getMajorVersion();
  public String getMinorVersion();
  public String getRevisionNumber();
  public String getBuildNumber();
}
