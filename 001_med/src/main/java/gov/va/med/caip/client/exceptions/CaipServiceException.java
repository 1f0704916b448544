package gov.va.med.caip.client.exceptions;

/**
 * Thrown when a CAIP service facade cannot serve a request, such as a send over an unsupported JMS connection.
 */
public class CaipServiceException extends CaipException
{
  /**
   * There is only a message form; this exception carries no cause.
   */
  public CaipServiceException(String msg)
  {
    super(msg);
  }
}
