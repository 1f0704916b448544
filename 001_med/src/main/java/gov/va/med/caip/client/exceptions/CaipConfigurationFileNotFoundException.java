package gov.va.med.caip.client.exceptions;

/**
 * Thrown when the CAIP configuration file or stream to read does not exist.
 */
public class CaipConfigurationFileNotFoundException extends CaipException
{
  public CaipConfigurationFileNotFoundException(String msg)
  {
    super(msg);
  }
  /**
   * Keeps the failure that showed the file was missing as the cause.
   */
  public CaipConfigurationFileNotFoundException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
