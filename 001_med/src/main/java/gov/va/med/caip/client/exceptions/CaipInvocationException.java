package gov.va.med.caip.client.exceptions;

import gov.va.med.caip.client.location.exception.CaipServiceLocatorException;

/**
 * Thrown when a service cannot be reached or used: by a business delegate whose call fails, and by
 * a service facade that cannot connect while it is being bound (the service locator then retries
 * the location or moves to the next one, as for any other binding failure). The delegate proxy
 * rebinds, then fails over, only on this exception.
 */
public class CaipInvocationException extends CaipServiceLocatorException
{
  public CaipInvocationException(String msg)
  {
    super(msg);
  }
  /**
   * With only a cause, the message is the cause's toString. There is no constructor that takes
   * both a message and a cause.
   */
  public CaipInvocationException(Throwable nestedException)
  {
    super(nestedException);
  }
}
