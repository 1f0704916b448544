/*
 * A NonCatastrophicException subtype whose four constructors pass any message and cause unchanged
 * to the parent, so callers can catch this type apart from other non-catastrophic failures.
 */
package gov.va.med.esr.messaging.util;

import gov.va.med.fw.util.NonCatastrophicException;

/**
 * 
 * Class designed to model a non catastrophic exception.
 */
public class Z11NonCatastrophicException extends NonCatastrophicException {
	
	private static final long serialVersionUID = -5419639461230634303L;

	
	public Z11NonCatastrophicException() {
		super();
	}

	public Z11NonCatastrophicException(Throwable cause) {
		super(cause);
	}
	
	public Z11NonCatastrophicException(String msg) {
		super(msg);
	}
	
	public Z11NonCatastrophicException(String msg, Throwable cause) {
		super(msg, cause);	
	}

}
