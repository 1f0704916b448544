package gov.va.med.term.access.maint.xml;

import java.io.Reader;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Turns an XML document into the objects it describes. Failures are thrown unchecked.
 */
public interface Unmarshaller
{
    /**
     * @param source the XML document
     * @return the object representation of the document
     */
    Object unmarshal(InputSource source);

    /**
     * @param node the XML document or element
     * @return the object representation of the node
     */
    Object unmarshal(Node node);

    /**
     * @param reader the XML document
     * @return the object representation of the document
     */
    Object unmarshal(Reader reader);
}
