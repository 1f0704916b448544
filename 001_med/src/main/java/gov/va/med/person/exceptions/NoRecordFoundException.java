package gov.va.med.person.exceptions;

/**
 * Thrown by the person service when it holds no person for an identifier.
 */
public class NoRecordFoundException extends Exception
{
  /**
   * Not a CaipException, so callers catch it apart from CAIP failures.
   */
  public NoRecordFoundException(String msg)
  {
    super(msg);
  }
}
