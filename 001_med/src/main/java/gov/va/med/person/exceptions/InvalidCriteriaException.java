package gov.va.med.person.exceptions;

/**
 * Thrown by the person service when search criteria cannot be used.
 */
public class InvalidCriteriaException extends Exception
{
  /**
   * Not a CaipException, so callers catch it apart from CAIP failures.
   */
  public InvalidCriteriaException(String msg)
  {
    super(msg);
  }
}
