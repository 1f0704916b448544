/*
 * Tests messages between sessions, with several browsers signed in at once, each keeping its own
 * cookies. The first test reads the user's own session id off the sessions page and has an admin
 * send a message to it. The second sends a broadcast from each side and checks what the user's
 * page shows.
 */
package gov.va.med.esr.ui.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;

import org.junit.jupiter.api.Test;

/**
 * An administrator sends a message to another signed-in user's session, or to every
 * open session; the message shows on that user's next page of the sessions screen, once. A user
 * who is no administrator sends nothing.
 */
class UserSessionsScreenTest
{
    @Test
    void messageToAnotherUsersSessionShowsOnHisNextPage()
    {
        EsrWeb.Browser user = EsrWeb.signIn("user", "user");
        // Read while this browser's own row is the one marked current on the page.
        String userSession = ownSessionId(user);
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        String page = admin.post("/userSessions.do", "method", "Send Message", "sessionId", userSession, "message", "Please sign out at noon");
        // The message must not show on the sender's page, only on the target's.
        assertTrue(page.contains("The message was sent.") && !page.contains("<li>Please sign out at noon</li>"), page);

        page = user.get("/userSessions.do?method=display");
        assertTrue(page.contains("<li>Please sign out at noon</li>"), page);
        // A second display no longer shows the message, so it is shown once and then dropped.
        assertFalse(user.get("/userSessions.do?method=display").contains("Please sign out at noon"));
        assertTrue(admin.post("/userSessions.do", "method", "Send Message", "sessionId", "no-such-session", "message", "Hello")
            .contains("The session was not found."));
    }

    @Test
    void broadcastReachesEverySessionButOnlyFromAnAdministrator()
    {
        EsrWeb.Browser user = EsrWeb.signIn("user", "user");
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        // This broadcast is from a user who is no administrator, so "From a user" must show on no
        // page.
        user.post("/userSessions.do", "method", "Broadcast Message", "message", "From a user");
        String own = admin.post("/userSessions.do", "method", "Broadcast Message", "message", "System restart");
        assertTrue(own.contains("<li>System restart</li>"), own);

        String page = user.get("/userSessions.do?method=display");
        assertTrue(page.contains("<li>System restart</li>") && !page.contains("From a user"), page);
    }

    private static String ownSessionId(EsrWeb.Browser browser)
    {
        String page = browser.get("/userSessions.do?method=display");
        int current = page.indexOf("class=\"current\"");
        assertTrue(current > 0, page);
        // The id is the text of the session cell before the current marker, up to its first tag,
        // trimmed.
        String cell = page.substring(page.lastIndexOf("class=\"session\">", current) + "class=\"session\">".length(), current);
        return cell.substring(0, cell.indexOf('<')).trim();
    }
}
