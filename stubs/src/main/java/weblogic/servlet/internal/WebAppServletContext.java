/*
 * Stand-in for the WebLogic application server's servlet internals that UserSessionsAbstractAction
 * (004_ui) uses (see README). Only the called members.
 */
package weblogic.servlet.internal;

import weblogic.servlet.internal.session.SessionContext;

/** The server's servlet context of a web application. */
public interface WebAppServletContext
{
    SessionContext getSessionContext();
}
