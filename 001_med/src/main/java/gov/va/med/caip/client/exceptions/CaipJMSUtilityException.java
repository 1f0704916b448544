package gov.va.med.caip.client.exceptions;

/**
 * Thrown when a JMS message cannot be created or sent through the CAIP JMS utilities.
 */
public class CaipJMSUtilityException extends CaipException
{
  /**
   * It only wraps a cause; its message is the cause's toString.
   */
  public CaipJMSUtilityException(Throwable nestedException)
  {
    super(nestedException);
  }
}
