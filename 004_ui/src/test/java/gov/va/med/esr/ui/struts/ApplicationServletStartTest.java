package gov.va.med.esr.ui.struts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.apache.struts.Globals;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

/** The web application starts in Jetty from its own web.xml, and ApplicationServlet initializes. */
class ApplicationServletStartTest
{
    @Test
    void webApplicationStartsAndAnswers() throws Exception
    {
        System.setProperty("esr.db.url", "jdbc:h2:mem:start;MODE=Oracle;DB_CLOSE_DELAY=-1");
        // the mail stand-in and the broker's TCP connector listen on free ports of this machine
        try (ServerSocket mail = new ServerSocket(0); ServerSocket jms = new ServerSocket(0))
        {
            System.setProperty("esr.mail.port", String.valueOf(mail.getLocalPort()));
            System.setProperty("esr.jms.port", String.valueOf(jms.getLocalPort()));
        }
        Server server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        webapp.setThrowUnavailableOnStartupException(true);
        server.setHandler(webapp);
        server.start();
        try
        {
            ServletHolder action = webapp.getServletHandler().getServlet("action");
            assertTrue(webapp.getServletContext().getAttribute(Globals.ACTION_SERVLET_KEY) instanceof ApplicationServlet);
            assertTrue(action.isAvailable());

            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
            assertEquals(200, connection.getResponseCode());
        }
        finally
        {
            server.stop();
        }
    }
}
