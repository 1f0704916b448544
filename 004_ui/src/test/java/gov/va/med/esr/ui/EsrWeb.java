package gov.va.med.esr.ui;

import java.io.IOException;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application as it runs: Jetty on a free port with the program's web.xml, struts-config and
 * bean files on an in-memory H2 database, started once per test JVM and shared by the screen tests;
 * and a browser that signs in through the sign-in stand-in and keeps its session cookie.
 */
public final class EsrWeb
{
    private static Server server;
    private static WebAppContext webapp;
    private static int port;

    private EsrWeb()
    {
    }

    /**
     * Synchronized so that only one server starts. The server is assigned before start(), so after
     * a failed start later calls skip the start and go straight to the lookup below.
     */
    public static synchronized WebApplicationContext context()
    {
        if (server == null)
        {
            try
            {
                // DB_CLOSE_DELAY=-1 keeps the in-memory database for the life of the JVM rather
                // than that of its first connection. MODE=Oracle lets the program's Oracle SQL run
                // on H2.
                System.setProperty("esr.db.url", "jdbc:h2:mem:esrweb;MODE=Oracle;DB_CLOSE_DELAY=-1");
                // These properties must be set before server.start(), because the web application
                // and its beans are built only then.
                System.setProperty("esr.mail.port", String.valueOf(freePort()));
                System.setProperty("esr.jms.port", String.valueOf(freePort()));
                port = freePort();
                // the program's client of the IRS stand-in reaches it under this web application
                System.setProperty("esr.irs.address", "http://localhost:" + port + "/services/irs1095b");
                server = new Server(port);
                // Annotation scanning is put ahead of the jetty-web.xml step so that annotated
                // classes are found during the start.
                Configuration.ClassList.setServerDefault(server).addBefore(
                    "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
                webapp = new WebAppContext("src/main/webapp", "/");
                // Classes load from the test class path first, so the beans are of the same
                // classes the tests cast them to. With the web application's own loader those
                // casts would fail.
                webapp.setParentLoaderPriority(true);
                // A failing web application makes server.start() throw instead of leaving a
                // running server without the application.
                webapp.setThrowUnavailableOnStartupException(true);
                // the JSPs use the Struts tags, whose descriptors are in a jar of the test class path
                webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts-taglib-[^/]*\\.jar$");
                server.setHandler(webapp);
                server.start();
            }
            catch (Exception e)
            {
                throw new IllegalStateException("The web application did not start", e);
            }
        }
        // Throws IllegalStateException when the web application has no root Spring context.
        return WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
    }

    public static WebAppContext webapp()
    {
        context();
        return webapp;
    }

    public static Object bean(String name)
    {
        return context().getBean(name);
    }

    /** @return a browser signed in as the user */
    public static Browser signIn(String user, String password)
    {
        Browser browser = new Browser();
        // The outcome of the sign-in is not checked here. A wrong password only shows on the later
        // pages.
        browser.post("/signin", "j_username", user, "j_password", password);
        return browser;
    }

    private static int freePort()
    {
        // Port 0 lets the system choose a free port. The socket closes again so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** A browser with its own cookies; it follows redirects. */
    public static final class Browser
    {
        /**
         * Each browser has its own CookieManager, so two browsers hold two separate sessions.
         * status is that of the final answer after any redirects.
         */
        private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();

        /** the status of the last answer */
        public int status;

        /** @return the page the path (with its query) answers */
        public String get(String path)
        {
            return send(HttpRequest.newBuilder(uri(path)).GET());
        }

        /** @return the page the form post answers; the parameters are name, value, name, value... */
        public String post(String path, String... parameters)
        {
            StringBuilder body = new StringBuilder();
            // A trailing name without a value is dropped. For example, ("a", "1", "b") sends only
            // a=1.
            for (int i = 0; i + 1 < parameters.length; i += 2)
            {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(parameters[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(parameters[i + 1], StandardCharsets.UTF_8));
            }
            return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
        }

        private URI uri(String path)
        {
            // Starts the server on first use, so that port is set before the URI is built.
            context();
            return URI.create("http://localhost:" + port + path);
        }

        private String send(HttpRequest.Builder request)
        {
            try
            {
                HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
                status = response.statusCode();
                return response.body();
            }
            catch (IOException | InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
