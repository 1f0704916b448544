package gov.va.med.caip.client.exceptions;

/**
 * Thrown when a configured delegate class does not implement the CAIP BusinessDelegate interface.
 */
public class DelegateNotCaipCompatibleException extends CaipException
{
  /**
   * There is only a message form; this exception is built without a cause.
   */
  public DelegateNotCaipCompatibleException(String msg)
  {
    super(msg);
  }
}
