package gov.va.med.person.exceptions;

/**
 * Thrown by the person service, and by its delegate when the service cannot be reached.
 */
public class PSException extends Exception
{
  /**
   * The delegate passes the failure to reach the service as the cause.
   */
  public PSException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
