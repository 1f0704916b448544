package gov.va.med.person.idmgmt.exceptions;

/**
 * Thrown by the person service when a request asks for more records than it returns at once.
 */
public class ThresholdExceededException extends Exception
{
  /**
   * Not a CaipException, so callers catch it apart from CAIP failures.
   */
  public ThresholdExceededException(String msg)
  {
    super(msg);
  }
}
