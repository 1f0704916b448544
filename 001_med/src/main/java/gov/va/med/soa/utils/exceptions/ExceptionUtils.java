package gov.va.med.soa.utils.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for reporting exceptions in log messages.
 */
public final class ExceptionUtils
{
  private ExceptionUtils()
  {
  }

  /**
   * @return the stack trace of the throwable, with those of its causes, as printStackTrace writes it
   */
  public static String getFullStackTrace(Throwable throwable)
  {
    StringWriter trace = new StringWriter();
    // Autoflush is on and a StringWriter needs no closing, so the text is complete once
    // printStackTrace returns.
    throwable.printStackTrace(new PrintWriter(trace, true));
    return trace.toString();
  }
}
