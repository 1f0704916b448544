package gov.va.med.caip.client.config;

import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.exceptions.CaipFactoryConfigurationException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads the CAIP client configuration XML and hands each entry to a CaipConfigurationAcceptor,
 * which builds the in-memory configuration. The layout (see myCaipConfig.xml in this module):
 * <pre>
 * &lt;caip-configuration&gt;
 *   &lt;site&gt;500&lt;/site&gt;
 *   &lt;performance-metrics timeConfigureCaip="true" timeServiceNarrowingRebinding="false"
 *                        timeNDSLookup="false" timeProxyInvocation="false"/&gt;
 *   &lt;nds-connection jndiName="..." provider="..." url="..." priority="1"
 *                   user="..." password="{3DES}..."/&gt;
 *   &lt;business-delegate delegateId="..." signature="..." implementationClassName="..."
 *                      technologyType="RemoteEJB" application="..."/&gt;
 * &lt;/caip-configuration&gt;
 * </pre>
 * nds-connection and business-delegate may repeat; an attribute left out is passed on as null.
 */
public final class CaipConfigurator
{
  /**
   * No instances; the class only offers the static doConfigureCaip.
   */
  private CaipConfigurator()
  {
  }

  /**
   * @param caipConfig the configuration XML
   * @return the configuration it describes
   * @throws CaipException if the XML cannot be read or an entry is not accepted
   */
  public static CaipConfiguration doConfigureCaip(InputStream caipConfig) throws CaipException
  {
    Element root;
    try
    {
      // Any parser setup, XML or read failure becomes a CaipFactoryConfigurationException that
      // keeps the original as its cause.
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(caipConfig).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException | IOException e)
    {
      throw new CaipFactoryConfigurationException("Cannot read the CAIP configuration: " + e.getMessage(), e);
    }

    CaipConfigurationAcceptor acceptor = new CaipConfigurationAcceptor();
    // Children are walked in document order, so repeated nds-connection and business-delegate
    // entries reach the acceptor in the order they are written.
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
    {
      // Whitespace and comments between entries are skipped; only elements are read.
      if (node.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      Element entry = (Element) node;
      String name = entry.getTagName();
      if (name.equals("site"))
      {
        // The text is trimmed, so "<site> 500 </site>" gives "500".
        acceptor.addSite(entry.getTextContent().trim());
      }
      else if (name.equals("performance-metrics"))
      {
        // getAttribute returns "" for a missing attribute and parseBoolean("") is false, so an
        // absent flag means off; only "true" in any case turns it on.
        acceptor.addPerformanceMetricsInformation(
            Boolean.parseBoolean(entry.getAttribute("timeConfigureCaip")),
            Boolean.parseBoolean(entry.getAttribute("timeServiceNarrowingRebinding")),
            Boolean.parseBoolean(entry.getAttribute("timeNDSLookup")),
            Boolean.parseBoolean(entry.getAttribute("timeProxyInvocation")));
      }
      else if (name.equals("nds-connection"))
      {
        // A missing priority passes on as null. A present one is trimmed, so " 2 " gives 2, while
        // "first" is refused here.
        String priority = attribute(entry, "priority");
        Integer priorityValue;
        try
        {
          priorityValue = (priority == null) ? null : Integer.valueOf(priority.trim());
        }
        catch (NumberFormatException e)
        {
          throw new CaipFactoryConfigurationException("NDS connection priority is not a number: " + priority, e);
        }
        acceptor.addNDSLocationInformation(attribute(entry, "jndiName"), attribute(entry, "provider"),
            attribute(entry, "url"), priorityValue, attribute(entry, "user"), attribute(entry, "password"));
      }
      else if (name.equals("business-delegate"))
      {
        acceptor.addBusinessDelegateDefinition(attribute(entry, "delegateId"), attribute(entry, "signature"),
            attribute(entry, "implementationClassName"), attribute(entry, "technologyType"),
            attribute(entry, "application"));
      }
      else
      {
        // Any other element refuses the whole configuration rather than being ignored.
        throw new CaipFactoryConfigurationException("Unknown CAIP configuration element: " + name);
      }
    }
    // The acceptor is itself the CaipConfiguration that is returned.
    return acceptor;
  }

  private static String attribute(Element entry, String name)
  {
    // Tells a missing attribute (null) from an empty one (""), which getAttribute alone does not.
    return entry.hasAttribute(name) ? entry.getAttribute(name) : null;
  }
}
