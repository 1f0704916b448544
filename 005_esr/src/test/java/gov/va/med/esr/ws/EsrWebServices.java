package gov.va.med.esr.ws;

import gov.va.med.esr.vbr.webservice.VbrDocumentServiceEndpoint;
import gov.va.med.esr.vbr.webservice.VbrService;
import gov.va.med.esr.voa.webservice.VoaFormServiceEndpoint;
import gov.va.med.esr.voa.webservice.VoaService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;


import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The program's Spring context as it runs (every esr-*.xml bean file on the test class path, with the stand-ins) on
 * an in-memory H2 database, started once per test JVM, with the SOAP endpoints of esr-ws.xml listening on free
 * localhost ports (no servlet container here), and the generated clients pointed at their ?wsdl addresses. The
 * VBR folder is made here.
 */
public final class EsrWebServices
{
    /** Release control code of the handbook sets the tests save (the default the program is given). */
    public static final String RELEASE_CONTROL = "1"; // the seeded release control

    private static ClassPathXmlApplicationContext context;
    private static String vbrAddress;
    private static String voaAddress;
    private static File vbrFolder;

    private EsrWebServices()
    {
    }

    public static synchronized ClassPathXmlApplicationContext context()
    {
        if (context == null)
        {
            System.setProperty("esr.db.url", "jdbc:h2:mem:esrws;MODE=Oracle;DB_CLOSE_DELAY=-1");
            String irs = "http://localhost:" + freePort() + "/irs1095b";
            System.setProperty("esr.irs.publish", irs);
            System.setProperty("esr.irs.address", irs);
            System.setProperty("esr.mail.port", String.valueOf(freePort()));
            vbrAddress = "http://localhost:" + freePort() + "/services/vbr";
            voaAddress = "http://localhost:" + freePort() + "/services/voa";
            System.setProperty("esr.ws.vbr.publish", vbrAddress);
            System.setProperty("esr.ws.voa.publish", voaAddress);
            context = new ClassPathXmlApplicationContext("classpath*:esr-*.xml");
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
