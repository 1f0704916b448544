/*
 * Stand-in for the WebLogic application server's servlet internals that UserSessionsAbstractAction
 * (004_ui) uses (see README). Only the called members.
 */
package weblogic.servlet.internal.session;

import java.util.Hashtable;

/** The sessions of a web application. */
public interface SessionContext
{
    /** The open sessions, by session id. */
    Hashtable getOpenSessions();
}
