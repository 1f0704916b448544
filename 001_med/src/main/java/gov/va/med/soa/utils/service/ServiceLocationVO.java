package gov.va.med.soa.utils.service;

import java.io.Serializable;

/**
 * One place where a service can be reached, as the naming directory returns it. For JMS,
 * factoryLocation and location are the JNDI names of the connection factory and destination; for
 * EJBs, location is the JNDI name of the home; provider and url are the JNDI InitialContextFactory
 * and provider URL (for a web service, provider is the client proxy class and url the endpoint).
 * Lower priorities are tried first.
 */
public class ServiceLocationVO implements Serializable
{
  /**
   * All fields are final and set once. Which of them are used depends on the technology type, and
   * the unused ones may be null.
   */
  private final String _target;
  private final int _priority;
  private final String _provider;
  private final String _url;
  private final String _principal;
  private final String _credential;
  private final String _factoryLocation;
  private final String _location;

  public ServiceLocationVO(String target, int priority, String provider, String url, String principal,
      String credential, String factoryLocation, String location)
  {
    _target = target;
    _priority = priority;
    _provider = provider;
    _url = url;
    _principal = principal;
    _credential = credential;
    _factoryLocation = factoryLocation;
    _location = location;
  }

  public String getTarget() { return _target; }
  /**
   * Sorting uses Integer.compare, so any int, negative ones included, orders correctly as a
   * priority.
   */
  public int getPriority() { return _priority; }
  public String getProvider() { return _provider; }
  public String getUrl() { return _url; }
  public String getPrincipal() { return _principal; }
  public String getCredential() { return _credential; }
  public String getFactoryLocation() { return _factoryLocation; }
  public String getLocation() { return _location; }
}
