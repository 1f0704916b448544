package gov.va.med.caip.client.exceptions;

/**
 * Thrown when an entry of the CAIP configuration cannot be read or accepted.
 */
public class CaipFactoryConfigurationException extends CaipException
{
  public CaipFactoryConfigurationException(String msg)
  {
    super(msg);
  }
  /**
   * CaipConfigurator passes the parser or number-format failure as the cause.
   */
  public CaipFactoryConfigurationException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
