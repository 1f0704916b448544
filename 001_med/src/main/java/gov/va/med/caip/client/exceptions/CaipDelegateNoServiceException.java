package gov.va.med.caip.client.exceptions;

/**
 * Thrown when no service can be bound to a business delegate.
 */
public class CaipDelegateNoServiceException extends CaipException
{
  public CaipDelegateNoServiceException(String msg)
  {
    super(msg);
  }
  /**
   * Keeps the binding failure as the cause.
   */
  public CaipDelegateNoServiceException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
