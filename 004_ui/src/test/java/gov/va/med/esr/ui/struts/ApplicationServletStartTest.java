/*
 * Starts the web application from its own deployment descriptor and checks two things through a
 * browser. The first is that Struts's action servlet is the application's ApplicationServlet and
 * that the sign-in form appears and rejects a wrong password. The second is that the landing page
 * after sign-in depends on the user: a plain user gets a screen picker and the admin gets the
 * person search.
 */
package gov.va.med.esr.ui.struts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;

import org.apache.struts.Globals;
import org.junit.jupiter.api.Test;

/**
 * The web application starts from its own web.xml, ApplicationServlet
 * initializes, and a user who signs in reaches the landing page his permissions give.
 */
class ApplicationServletStartTest
{
    @Test
    void startsAndAsksForAUser()
    {
        // Struts stores its action servlet in the servlet context under
        // Globals.ACTION_SERVLET_KEY, so this shows ApplicationServlet is the one that
        // initialized.
        assertTrue(EsrWeb.webapp().getServletContext().getAttribute(Globals.ACTION_SERVLET_KEY) instanceof ApplicationServlet);
        // A browser that has not signed in, so / must answer with the sign-in form; j_password is
        // its password field.
        EsrWeb.Browser browser = new EsrWeb.Browser();
        String page = browser.get("/");
        assertEquals(200, browser.status);
        assertTrue(page.contains("j_password"), page);
        page = browser.post("/signin", "j_username", "admin", "j_password", "wrong");
        assertTrue(page.contains("Wrong user name or password"), page);
    }

    @Test
    void landingPageFollowsThePermissions()
    {
        // With the permissions of the plain user, the landing page is a picker of screens that
        // names the signed-in user.
        String page = EsrWeb.signIn("user", "user").get("/");
        assertTrue(page.contains("Signed in as") && page.contains("user") && page.contains("Pick a screen"), page);
        page = EsrWeb.signIn("admin", "admin").get("/");
        assertTrue(page.contains("<h1>Person Search</h1>"), page);
    }
}
