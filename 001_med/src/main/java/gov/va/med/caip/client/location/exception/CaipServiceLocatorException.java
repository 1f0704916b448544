/*
 * Exception type for service-locator failures, built on CaipException; each of its four
 * constructors passes its message, cause or both straight to the matching superclass constructor.
 */
package gov.va.med.caip.client.location.exception;

import gov.va.med.caip.client.exceptions.CaipException;

public class CaipServiceLocatorException extends CaipException
{
  public CaipServiceLocatorException()
  {
    super();
  }
  public CaipServiceLocatorException(String msg)
  {
    super(msg);
  }
  public CaipServiceLocatorException(Throwable nestedException)
  {
    super(nestedException);
  }
  public CaipServiceLocatorException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
