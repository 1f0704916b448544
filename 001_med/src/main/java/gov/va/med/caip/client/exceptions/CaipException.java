package gov.va.med.caip.client.exceptions;

/**
 * Root of the checked exceptions raised by the CAIP client: configuration, delegate lookup,
 * service location and invocation failures all extend it, so a client may catch this one type.
 */
public class CaipException extends Exception
{
  public CaipException()
  {
    super();
  }
  public CaipException(String msg)
  {
    super(msg);
  }
  /**
   * As in Throwable, the message becomes cause.toString(), or null when the cause is null.
   */
  public CaipException(Throwable nestedException)
  {
    super(nestedException);
  }
  public CaipException(String msg, Throwable nestedException)
  {
    super(msg, nestedException);
  }
}
