/*
 * Stand-in for the remote naming directory service (NDS): the bean behind NamingDirectoryHome and
 * NamingDirectoryRemote, deployed on the stand-in server "nds" (see stub-jndi.properties). It answers
 * a service-location request from its own registry, the nds-registry.xml files on the class path:
 *     <nds-registry>
 *       <service name="..." signature="..." version="2" application="..." site="..." technology="RemoteEJB">
 *         <location target="..." priority="1" provider="..." url="..." principal="..." credential="..."
 *                   factoryLocation="..." location="..."/>
 *       </service>
 *     </nds-registry>
 * The first service whose signature, application and site equal the request's, and whose version
 * is the requested one or a leading part of it ("2" serves 2.0.0.0), answers with all its
 * locations; an attribute left out matches anything. No match is a NdsServiceFinderException.
 */
package stubs.services.nds;

import gov.va.med.namingdirectory.exceptions.NdsServiceFinderException;
import gov.va.med.soa.utils.enum_.TechnologyType;
import gov.va.med.soa.utils.service.ServiceInfo;
import gov.va.med.soa.utils.service.ServiceInfoRequestVO;
import gov.va.med.soa.utils.service.ServiceInfoVO;
import gov.va.med.soa.utils.service.ServiceLocationVO;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NamingDirectoryBean {

    private final List<Element> services = new ArrayList<>();

    public NamingDirectoryBean() throws Exception {
        DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Enumeration<URL> registries = getClass().getClassLoader().getResources("nds-registry.xml");
        while (registries.hasMoreElements()) {
            try (InputStream in = registries.nextElement().openStream()) {
                NodeList found = parser.parse(in).getDocumentElement().getElementsByTagName("service");
                for (int i = 0; i < found.getLength(); i++) {
                    services.add((Element) found.item(i));
                }
            }
        }
    }

    public synchronized ServiceInfo retrieveService(ServiceInfoRequestVO request) throws NdsServiceFinderException {
        for (Element service : services) {
            String version = service.getAttribute("version");
            String requested = String.valueOf(request.getVersion());
            if (matches(service, "signature", request.getSignature())
                    && matches(service, "application", request.getApplication())
                    && matches(service, "site", request.getSite())
                    && (version.isEmpty() || requested.equals(version) || requested.startsWith(version + "."))) {
                List<ServiceLocationVO> locations = new ArrayList<>();
                NodeList found = service.getElementsByTagName("location");
                for (int i = 0; i < found.getLength(); i++) {
                    Element location = (Element) found.item(i);
                    locations.add(new ServiceLocationVO(attribute(location, "target"),
                            Integer.parseInt(location.getAttribute("priority")), attribute(location, "provider"),
                            attribute(location, "url"), attribute(location, "principal"),
                            attribute(location, "credential"), attribute(location, "factoryLocation"),
                            attribute(location, "location")));
                }
                return new ServiceInfoVO(service.getAttribute("name"), request.getSignature(),
                        TechnologyType.fromString(service.getAttribute("technology")), locations);
            }
        }
        throw new NdsServiceFinderException("No service registered for " + request);
    }

    private static boolean matches(Element service, String name, String requested) {
        return !service.hasAttribute(name) || service.getAttribute(name).equals(requested);
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
