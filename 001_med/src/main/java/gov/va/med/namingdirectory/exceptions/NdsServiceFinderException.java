package gov.va.med.namingdirectory.exceptions;

/**
 * Thrown by the naming directory service when it holds no service matching a request.
 */
public class NdsServiceFinderException extends Exception
{
  /**
   * Not a CaipException, so catching CaipException alone does not catch it.
   */
  public NdsServiceFinderException(String msg)
  {
    super(msg);
  }
}
