package gov.va.med.caip.client.exceptions;

/**
 * Thrown when no delegate entry has the requested id, or its implementation class cannot be loaded.
 */
public class CaipDelegateNotFoundException extends CaipException
{
  public CaipDelegateNotFoundException(String msg)
  {
    super(msg);
  }
  /**
   * Used with a cause when the implementation class fails to load.
   */
  public CaipDelegateNotFoundException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
