package gov.va.med.caip.client.exceptions;

/**
 * Thrown when CAIP has not been configured, or when a configuration attempt fails (the cause tells why).
 */
public class CaipNotConfiguredException extends CaipException
{
  public CaipNotConfiguredException(String msg)
  {
    super(msg);
  }
  /**
   * The message is the wrapped failure's toString, which names the failing exception type.
   */
  public CaipNotConfiguredException(Throwable nestedException)
  {
    super(nestedException);
  }
}
