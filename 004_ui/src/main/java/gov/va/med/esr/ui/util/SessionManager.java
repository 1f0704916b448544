package gov.va.med.esr.ui.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * What the session tells of the work in hand.
 */
public final class SessionManager
{
    /**
     * Session attribute holding Boolean.TRUE while the user is adding a new person: the person
     * selected is then one that is not on file yet.
     */
    public static final String ADD_A_PERSON = "addAPerson";

    private SessionManager()
    {
    }

    /**
     * @return whether the user is adding a new person
     */
    public static boolean isAddAPerson(HttpServletRequest request)
    {
        HttpSession session = request.getSession(false);
        return session != null && Boolean.TRUE.equals(session.getAttribute(ADD_A_PERSON));
    }
}
