package gov.va.med.esr.vcg.webservice;

import javax.xml.namespace.QName;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.endpoint.ClientLifeCycleListener;
import org.apache.cxf.service.model.EndpointInfo;

/**
 * Points the handbook client at the address that the system property handbook.endpoint names,
 * in place of the address in the service's WSDL. It is listed in META-INF/cxf/bus-extensions.txt,
 * so CXF tells it of each client it creates; it sets the address of each HandbookService port,
 * such as the one HandbookServiceImplService.getHandbookService() returns.
 */
public class HandbookEndpointSetting implements ClientLifeCycleListener
{
    /** The system property that names the handbook service's endpoint address. */
    public static final String PROPERTY = "handbook.endpoint";

    private static final QName PORT = new QName("http://ws.handbook.vbh.va.gov/", "HandbookService");

    public void clientCreated(Client client)
    {
        // The property is read at each client creation, so it must be set before the client is
        // made. When it is unset, the WSDL address stays.
        String address = System.getProperty(PROPERTY);
        EndpointInfo endpoint = client.getEndpoint().getEndpointInfo();
        // Only the HandbookService port is redirected; other clients keep their addresses.
        if (address != null && PORT.equals(endpoint.getName()))
        {
            endpoint.setAddress(address);
        }
    }

    /**
     * Nothing was set up per client, so there is nothing to undo.
     */
    public void clientDestroyed(Client client)
    {
    }
}
