package gov.va.med.term.access.maint.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Loads DTDs and external entities from the classpath rather than from the network. A system
 * id that contains the given marker names the resource that follows the marker, e.g. with the
 * marker "vha.med.va.gov" the id "http://vha.med.va.gov/term/concept.dtd" is read from the
 * classpath resource "term/concept.dtd". Other ids are left to the parser.
 */
public class ClasspathResolver implements EntityResolver
{
    private final String marker;

    /**
     * @param marker the part of a system id that marks it as one to load from the classpath
     */
    public ClasspathResolver(String marker)
    {
        this.marker = marker;
    }

    public InputSource resolveEntity(String publicId, String systemId) throws IOException
    {
        // A null system id is left to the parser, like an id without the marker.
        int at = systemId == null ? -1 : systemId.indexOf(marker);
        if (at < 0)
        {
            // Returning null makes the SAX parser open the system id itself.
            return null;
        }
        // The marker's first occurrence counts. Leading slashes go because class loader resource
        // names have none: "…vha.med.va.gov/term/concept.dtd" gives "/term/concept.dtd", then
        // "term/concept.dtd".
        String resource = systemId.substring(at + marker.length()).replaceFirst("^/+", "");
        InputStream in = ClasspathResolver.class.getClassLoader().getResourceAsStream(resource);
        if (in == null)
        {
            // A marked id that is not on the classpath fails; the parser never falls back to the
            // network for it.
            throw new IOException("Entity " + systemId + " not found on the classpath as " + resource + ".");
        }
        InputSource source = new InputSource(in);
        source.setPublicId(publicId);
        source.setSystemId(systemId);
        return source;
    }
}
