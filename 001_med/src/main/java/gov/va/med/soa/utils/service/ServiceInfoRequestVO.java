/*
 * Holds the five fields of one naming-directory request, each set through its own setter after the
 * no-argument constructor. Since it is Serializable, it travels to the directory over RMI with its
 * ServiceVersionVO.
 */
package gov.va.med.soa.utils.service;

import java.io.Serializable;

/**
 * A service-location request sent to the naming directory: the service is found by its
 * signature, version, application and site.
 */
public class ServiceInfoRequestVO implements Serializable
{
  private String _name;
  private ServiceVersionVO _version;
  private String _signature;
  private String _application;
  private String _site;

  /**
   * Sets no field; each stays null until its setter runs.
   */
  public ServiceInfoRequestVO()
  {
  }

  public String getName() { return _name; }
  public void setName(String name) { _name = name; }
  public ServiceVersionVO getVersion() { return _version; }
  public void setVersion(ServiceVersionVO version) { _version = version; }
  public String getSignature() { return _signature; }
  public void setSignature(String signature) { _signature = signature; }
  public String getApplication() { return _application; }
  public void setApplication(String application) { _application = application; }
  public String getSite() { return _site; }
  public void setSite(String site) { _site = site; }

  public String toString()
  {
    // Prints null for any field never set, and a set version in ServiceVersionVO's dotted form,
    // such as 2.0.0.0.
    return "[name=" + _name + ", signature=" + _signature + ", version=" + _version
        + ", application=" + _application + ", site=" + _site + "]";
  }
}
