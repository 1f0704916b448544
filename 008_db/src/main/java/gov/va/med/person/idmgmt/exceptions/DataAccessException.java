package gov.va.med.person.idmgmt.exceptions;

/**
 * Unchecked failure of a database access; the cause is the underlying exception.
 */
public class DataAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString(), or null when the cause is null.
	 */
	public DataAccessException(Throwable cause) {
		super(cause);
	}
}
