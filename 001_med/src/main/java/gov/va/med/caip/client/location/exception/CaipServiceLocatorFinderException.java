/*
 * Narrower subtype of CaipServiceLocatorException, so handlers catching the parent also catch it;
 * its four constructors only forward the message and cause to the parent.
 */
package gov.va.med.caip.client.location.exception;

public class CaipServiceLocatorFinderException extends CaipServiceLocatorException
{
  public CaipServiceLocatorFinderException()
  {
    super();
  }
  public CaipServiceLocatorFinderException(String msg)
  {
    super(msg);
  }
  public CaipServiceLocatorFinderException(Throwable nestedException)
  {
    super(nestedException);
  }
  public CaipServiceLocatorFinderException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
