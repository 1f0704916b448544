package gov.va.med.soa.utils.service;

import java.io.Serializable;

/**
 * Value object of a service version; it is sent to the naming directory inside a service request.
 */
public class ServiceVersionVO implements ServiceVersion, Serializable
{
  private final String _majorVersion;
  private final String _minorVersion;
  private final String _revisionNumber;
  private final String _buildNumber;

  /**
   * Parts are stored as given and none is checked, so a null part prints as "null".
   */
  public ServiceVersionVO(String majorVersion, String minorVersion, String revisionNumber, String buildNumber)
  {
    _majorVersion = majorVersion;
    _minorVersion = minorVersion;
    _revisionNumber = revisionNumber;
    _buildNumber = buildNumber;
  }

  public String getMajorVersion() { return _majorVersion; }
  public String getMinorVersion() { return _minorVersion; }
  public String getRevisionNumber() { return _revisionNumber; }
  public String getBuildNumber() { return _buildNumber; }

  /**
   * @return the dotted form, such as 2.0.0.0
   */
  public String toString()
  {
    return _majorVersion + "." + _minorVersion + "." + _revisionNumber + "." + _buildNumber;
  }
}
