/*
 * A ServiceException subtype raised when retransmission fails; its three constructors pass any
 * message and cause straight to the parent.
 */
package gov.va.med.esr.messaging.service.retransmission;

import gov.va.med.fw.service.ServiceException;

/**
 * This is the exception thrown by retransmission 
 *
 */
public class RetransmissionException extends ServiceException {
	
	private static final long serialVersionUID = 1885660289106035327L;
	
	public RetransmissionException() {
		super();
	}

	public RetransmissionException(String msg) {
		super(msg);
	}
		
	public RetransmissionException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
