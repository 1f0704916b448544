/*
 * Checks that CastorUnmarshaller builds objects from XML using a mapping file loaded from the
 * classpath. It also checks that parse and mapping failures reach the caller as RuntimeExceptions
 * with the original exception as cause.
 */
package gov.va.med.term.access.maint.xml.factory.castor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.med.term.access.maint.xml.Mapping;

import java.io.StringReader;

import org.exolab.castor.mapping.MappingException;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

class CastorUnmarshallerTest
{
    public static class Concept
    {
        private String code;
        private String name;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    private static final Mapping MAPPING = new Mapping("term/concept-mapping.xml");

    @Test
    void unmarshalsWithTheMappingAndClasspathDtd()
    {
        // The document declares no internal subset, so the cardiology entity can only come from
        // the external DTD. The expected name therefore proves the DTD was loaded.
        String xml = "<!DOCTYPE concept SYSTEM \"http://vha.med.va.gov/term/concept.dtd\">"
            + "<concept code=\"C1\"><name>&cardiology;</name></concept>";

        Concept concept = (Concept) new CastorUnmarshaller(MAPPING).unmarshal(new StringReader(xml));

        assertEquals("C1", concept.getCode());
        assertEquals("Cardiology clinic", concept.getName());
    }

    @Test
    void castorErrorsBecomeRuntimeExceptions()
    {
        // This overload also takes a target class, and its input carries no DOCTYPE.
        CastorUnmarshaller unmarshaller = new CastorUnmarshaller(MAPPING, Concept.class);

        RuntimeException malformed = assertThrows(RuntimeException.class,
            () -> unmarshaller.unmarshal(new StringReader("<concept code=\"C1\"><name>x</concept>")));
        assertInstanceOf(SAXParseException.class, malformed.getCause());

        // The failure comes from the constructor itself, so the mapping is loaded when the
        // unmarshaller is built rather than on first unmarshal.
        RuntimeException noMapping = assertThrows(RuntimeException.class,
            () -> new CastorUnmarshaller(new Mapping("term/missing-mapping.xml")));
        assertInstanceOf(MappingException.class, noMapping.getCause());
    }
}
