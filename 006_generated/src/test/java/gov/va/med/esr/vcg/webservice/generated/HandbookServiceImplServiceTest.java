/*
 * Checks that the generated handbook client follows the handbook.endpoint property: the test
 * publishes HandbookStandIn at a free local port, points the property at it, and expects a PDF
 * that starts with %PDF-, ends with %%EOF and contains the request XML.
 */
package gov.va.med.esr.vcg.webservice.generated;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;

import stubs.handbook.HandbookStandIn;

class HandbookServiceImplServiceTest
{
    @Test
    void getHandbookReturnsThePdfOfTheServiceTheSettingNames() throws Exception
    {
        int port;
        // Binding port 0 lets the system choose a free port, and the socket is closed before
        // publishing so the endpoint can bind that port.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        String address = "http://localhost:" + port + "/handbook";
        Endpoint standIn = HandbookStandIn.publish(address);
        // The property is set before the client is created because HandbookEndpointSetting reads
        // it as each client is made.
        System.setProperty("handbook.endpoint", address);
        try
        {
            GetHandbookRequest request = new ObjectFactory().createGetHandbookRequest();
            request.setXmlData("<handbook><icn>1012345678V123456</icn></handbook>".getBytes(StandardCharsets.UTF_8));

            byte[] pdf = new HandbookServiceImplService().getHandbookService().getHandbook(request).getPdfData();

            String text = new String(pdf, StandardCharsets.US_ASCII);
            assertTrue(text.startsWith("%PDF-") && text.endsWith("%%EOF\n"), text);
            assertTrue(text.contains("(<handbook><icn>1012345678V123456</icn></handbook>) '"), text);
        }
        finally
        {
            // The property is cleared so that clients created later keep the address from the
            // WSDL.
            System.clearProperty("handbook.endpoint");
            standIn.stop();
        }
    }
}
