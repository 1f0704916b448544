/*
 * Handles the user-sessions page. Button keys map to display, sendMessage and broadcastMessage.
 * Both message handlers end by calling display, so each request returns to the same page. Session
 * lookup, message delivery and permission checks come from the inherited base action.
 */
package gov.va.med.esr.ui.admin.action;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the open user sessions and sends a message to one of them or to all. The page also shows
 * the messages sent to the current session, once.
 */
public class UserSessionsAction extends UserSessionsAbstractAction {

    public static final String FORWARD_DISPLAY = "display";
    public static final String PARAM_SESSION_ID = "sessionId";
    public static final String PARAM_MESSAGE = "message";
    public static final String MSG_MESSAGE_SENT = "message.asyncMessageSent";
    public static final String MSG_SESSION_NOT_FOUND = "message.sessionNotFound";

    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // These request attributes are read by the page: the open sessions, this session's id so
        // it can be marked, and the messages waiting for this session.
        request.setAttribute("userSessions", getSessions(request).values());
        request.setAttribute("currentSessionId", getCurrentSessionId(request));
        request.setAttribute("asyncMessages", getAsyncMessages(request.getSession()));
        // Clearing the messages right after reading them means each is shown once; a later refresh
        // shows only messages sent since.
        setAsyncMessages(request.getSession(), null);
        return mapping.findForward(FORWARD_DISPLAY);
    }

    public ActionForward sendMessage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String sessionId = request.getParameter(PARAM_SESSION_ID);
        // A blank id, or one matching no open session, adds a not-found message and redisplays
        // without sending anything.
        if (StringUtils.isEmpty(sessionId) || getSessionById(request, sessionId) == null) {
            addActionMessage(request, MSG_SESSION_NOT_FOUND);
            return display(mapping, form, request, response);
        }
        sendAsyncMessage(request, sessionId, request.getParameter(PARAM_MESSAGE));
        // The sent confirmation is added only for a user with an administrator permission; the
        // message is sent either way.
        if (isAnyPermissionGranted(administratorPermissions)) {
            addInformationMessage(request, MSG_MESSAGE_SENT);
        }
        return display(mapping, form, request, response);
    }

    public ActionForward broadcastMessage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        broadcastAsyncMessage(request, request.getParameter(PARAM_MESSAGE));
        if (isAnyPermissionGranted(administratorPermissions)) {
            addInformationMessage(request, MSG_MESSAGE_SENT);
        }
        return display(mapping, form, request, response);
    }

    /**
     * Maps button label keys to method names, building a new map on each call; refresh simply
     * reuses display.
     */
    protected Map getKeyMethodMap() {
        Map map = new HashMap();
        map.put("button.userSessions.send", "sendMessage");
        map.put("button.userSessions.broadcast", "broadcastMessage");
        map.put("button.userSessions.refresh", "display");
        return map;
    }
}
