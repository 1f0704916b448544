package gov.va.med.caip.client.exceptions;

/**
 * Thrown when a client configures CAIP a second time without flushing the configuration first.
 */
public class CaipAlreadyConfiguredException extends CaipException
{
  /**
   * There is only a message form; this exception carries no cause.
   */
  public CaipAlreadyConfiguredException(String msg)
  {
    super(msg);
  }
}
