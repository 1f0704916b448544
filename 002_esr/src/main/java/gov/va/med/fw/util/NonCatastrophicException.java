package gov.va.med.fw.util;

/**
 * A failure that ends the current unit of work but not the whole process. Unchecked, so it passes
 * through proxies of interfaces that do not declare it.
 */
public class NonCatastrophicException extends RuntimeException
{
    private static final long serialVersionUID = 34489574820659L;

    public NonCatastrophicException()
    {
        super();
    }

    public NonCatastrophicException(String message)
    {
        super(message);
    }

    public NonCatastrophicException(String message, Throwable cause)
    {
        // Keeps the cause, so its stack trace is printed with this one.
        super(message, cause);
    }

    public NonCatastrophicException(Throwable cause)
    {
        super(cause);
    }
}
