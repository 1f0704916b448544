package gov.va.med.esr.ws;

import gov.va.med.esr.vbr.webservice.VbrDocumentServiceEndpoint;
import gov.va.med.esr.vbr.webservice.VbrService;
import gov.va.med.esr.voa.webservice.VoaFormServiceEndpoint;
import gov.va.med.esr.voa.webservice.VoaService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;


import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The program as it runs: Jetty on a free port with the program's web.xml (004_ui: the sign-in stand-in in front of
 * CXF's servlet) and every esr-*.xml bean file on the test class path, with the stand-ins, on an in-memory H2
 * database, started once per test JVM; the generated clients on the endpoints' ?wsdl addresses under /services/,
 * without a session. The screens' servlet (Struts, 004_ui) is not on this class path and stays unavailable. The VBR
 * folder is made here.
 */
public final class EsrWebServices
{
    /** Release control code of the handbook sets the tests save (the default the program is given). */
    public static final String RELEASE_CONTROL = "1"; // the seeded release control

    private static WebApplicationContext context;
    private static String vbrAddress;
    private static String voaAddress;
    private static File vbrFolder;

    private EsrWebServices()
    {
    }

    /**
     * Synchronized and lazy: the server starts once per JVM, and later calls return the same
     * context.
     */
    public static synchronized WebApplicationContext context()
    {
        if (context == null)
        {
            // These properties are set before the server starts so the beans built during start
            // see them. DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive between
            // connections.
            System.setProperty("esr.db.url", "jdbc:h2:mem:esrws;MODE=Oracle;DB_CLOSE_DELAY=-1");
            System.setProperty("esr.mail.port", String.valueOf(freePort()));
            System.setProperty("esr.jms.port", String.valueOf(freePort()));
            // One port serves the IRS, VBR and VOA endpoints, all on this Jetty.
            int port = freePort();
            System.setProperty("esr.irs.address", "http://localhost:" + port + "/services/irs1095b");
            vbrAddress = "http://localhost:" + port + "/services/vbr";
            voaAddress = "http://localhost:" + port + "/services/voa";
            try
            {
                Server server = new Server(port);
                WebAppContext webapp = new WebAppContext("../004_ui/src/main/webapp", "/");
                webapp.setParentLoaderPriority(true);
                // Lets a servlet that cannot start, such as the Struts screens, stay unavailable
                // instead of failing the whole start.
                webapp.getServletHandler().setStartWithUnavailable(true);
                server.setHandler(webapp);
                server.start();
                context = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
            }
            catch (Exception e)
            {
                throw new IllegalStateException("The web application did not start", e);
            }
            // Runs only on the first start and needs the context assigned just above.
            testData();
        }
        return context;
    }

    public static Object bean(String name)
    {
        return context().getBean(name);
    }

    /** The generated VBR client on the published endpoint's WSDL. */
    public static VbrDocumentServiceEndpoint vbrClient() throws Exception
    {
        // Called for its side effect: it starts the server and sets the addresses.
        context();
        return new VbrService(new URL(vbrAddress + "?wsdl")).getVbrDocumentServiceEndpointPort();
    }

    /** The generated VOA client on the published endpoint's WSDL. */
    public static VoaFormServiceEndpoint voaClient() throws Exception
    {
        context();
        return new VoaService(new URL(voaAddress + "?wsdl")).getVoaFormServiceEndpointPort();
    }

    /** The folder the VBR files are written to. */
    public static File vbrFolder()
    {
        context();
        return vbrFolder;
    }

    /** The active VBR directory (a mount point and a folder below it). */
    private static void testData()
    {
        try
        {
            // The mount point is saved before the folder that refers to it, in one transaction.
            // Its name ends in "/" so mount plus "vbr/" gives the vbrFolder path.
            File mount = Files.createTempDirectory("esr-vbr").toFile();
            vbrFolder = new File(mount, "vbr");
            gov.va.med.fw.persistent.DAO dao = (gov.va.med.fw.persistent.DAO) context.getBean("dao");
            new org.springframework.transaction.support.TransactionTemplate(
                (org.springframework.transaction.PlatformTransactionManager) context.getBean("transactionManager")).execute(status -> {
                    try
                    {
                        gov.va.med.esr.common.model.comms.Directory mountPoint = new gov.va.med.esr.common.model.comms.Directory();
                        mountPoint.setName(mount.getPath() + "/");
                        dao.saveObject(mountPoint);
                        gov.va.med.esr.common.model.comms.Directory folder = new gov.va.med.esr.common.model.comms.Directory();
                        folder.setName("vbr/");
                        folder.setMountPoint(mountPoint);
                        dao.saveObject(folder);
                        return null;
                    }
                    catch (Exception e)
                    {
                        throw new IllegalStateException(e);
                    }
                });
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort()
    {
        // Port 0 lets the OS choose a free port. The socket is closed on return so Jetty can bind
        // it.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
        {
            return socket.getLocalPort();
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
