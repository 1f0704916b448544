package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.ui.common.action.AbstractAction;

import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.Validate;

import weblogic.servlet.internal.WebAppServletContext;
import weblogic.servlet.internal.session.SessionContext;

/**
 * Administrator can manage user sessions to send
 * async messages to the user sessions.
 */
public class UserSessionsAbstractAction extends AbstractAction {
	/**
	 * Holding either capability is enough to send or broadcast messages.
	 */
	protected static String[] administratorPermissions = new String[] {
		Capability.LOCAL_ADMINISTRATOR.getName(), Capability.ADMINISTRATOR.getName() };
	
	/**
	 * {@inheritDoc}
	 */
	public void afterPropertiesSet() throws Exception {
	}

	/**
	 * Get the session for the id
	 * 
	 * @param request Http servlet request
	 * @param id session id
	 * 
	 * @return Http session
	 */
	protected HttpSession getSessionById(HttpServletRequest request, String id) {
		HttpSession session = null;
		
		// A null or empty id throws IllegalArgumentException before any session is scanned.
		Validate.notEmpty(id, "Session Id can not be empty.");

		Hashtable sessionTable = getSessions(request);
		
		// This is a linear scan of every open session, and it returns null when no session has
		// this id.
		for (Iterator i = sessionTable.values().iterator(); i.hasNext();) {
			session = (HttpSession) i.next();
		
			if (id.equals(session.getId())) {
				return session;
			}
		}
		
		return null;
	}
	
	/**
	 * Send async message to an user session.
	 * 
	 * <p>Send the message only if the user is an administrator</p>
	 * 
	 * @param request Http servlet request
	 * @param id Http session id
	 * @param message message sent to the user session
	 */
	protected void sendAsyncMessage(HttpServletRequest request, String id, String message) {
		// Without an administrator permission the message is dropped silently.
		if (isAnyPermissionGranted(administratorPermissions)) {
			HttpSession session = getSessionById(request, id);
			
			addAsyncMessages(session, message);
		}
	}
	
	/**
	 * Broadcast async message to all current user sessions.
	 * 
	 * <p>Broadcast the message only if the user is an administrator</p>
	 * 
	 * @param request Http servlet request
	 * @param message message to the current user sessions
	 */
	protected void broadcastAsyncMessage(HttpServletRequest request, String message) {
		if (isAnyPermissionGranted(administratorPermissions)) {
			Hashtable sessionTable = getSessions(request);
			
			// Every open session receives the message, including the sender's own.
			for (Iterator i = sessionTable.values().iterator(); i.hasNext();) {
				HttpSession session = (HttpSession) i.next();
				
				addAsyncMessages(session, message);
			}
		}
	}
	
	/**
	 * Get current Http session id
	 * 
	 * @param request Http servlet request
	 * 
	 * @return session id
	 */
	protected String getCurrentSessionId(HttpServletRequest request) {
		// getSession() creates a session when the request has none, so an id is always returned.
		return request.getSession().getId();
	}
	
	/**
	 * Check if the session id is the id of the request's current session.
	 * 
	 * @param id Http session id
	 * @param request Http servlet request
	 * @return If yes, it is the current session id
	 */
	protected boolean isCurrentSession(String id, HttpServletRequest request) {
		// id must not be null.
		return id.equals(getCurrentSessionId(request));
	}

	/**
	 * Retrieve all current active session.
	 * 
	 * @param request Http servlet request
	 * 
	 * @return all current active user sessions
	 */
	protected Hashtable getSessions(HttpServletRequest request) {
		// The cast requires WebLogic's servlet context; under another container it throws
		// ClassCastException.
		WebAppServletContext webContext = (WebAppServletContext) 
			request.getSession().getServletContext();
		SessionContext sessionContext = webContext.getSessionContext();
		
		return sessionContext.getOpenSessions();
	}
}
