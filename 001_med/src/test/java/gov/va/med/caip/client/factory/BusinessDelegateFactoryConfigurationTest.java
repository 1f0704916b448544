/*
 * Exercises how BusinessDelegateFactory loads the CAIP configuration and hands out delegates. The
 * tests parse the sample file directly, show that a client configures only once per flush, show
 * that missing or broken input leaves the factory unconfigured, and load POJO delegates from a
 * configuration built in memory. Each test starts from a flushed cache, because the factory's
 * configuration is reached through static calls and outlives a single test. Small helpers build
 * the XML as strings; Echo and PojoEcho supply a delegate class that is bound to no service.
 */
package gov.va.med.caip.client.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo;
import gov.va.med.caip.client.businessdelegate.BusinessDelegatePOJO;
import gov.va.med.caip.client.config.BusinessDelegateDDInfo;
import gov.va.med.caip.client.config.CaipConfiguration;
import gov.va.med.caip.client.config.CaipConfigurator;
import gov.va.med.caip.client.config.NdsConnectionDDInfo;
import gov.va.med.caip.client.exceptions.CaipConfigurationFileNotFoundException;
import gov.va.med.caip.client.exceptions.CaipDelegateNotFoundException;
import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.exceptions.CaipNotConfiguredException;
import gov.va.med.caip.client.exceptions.DelegateNotCaipCompatibleException;
import gov.va.med.soa.utils.enum_.TechnologyType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BusinessDelegateFactoryConfigurationTest {

    /**
     * Classpath resource path, read both as a stream and, through its URI, as a file path.
     */
    private static final String SAMPLE = "/myCaipConfig.xml";

    /**
     * Runs before each test, so a configuration left by an earlier test cannot make configureCaip
     * fail as already configured or make isCaipConfigured report true.
     */
    @BeforeEach
    void flush() {
        BusinessDelegateFactory.flushCaipConfigurationCache();
    }

    @Test
    void configuresFromTheSampleFile() throws Exception {
        // Parses without touching the factory, so these asserts check only what CaipConfigurator
        // builds from the file.
        CaipConfiguration parsed = CaipConfigurator.doConfigureCaip(getClass().getResourceAsStream(SAMPLE));
        assertEquals("500", parsed.getSite());
        assertTrue(parsed.getPerformanceMetricsInfo().isTimeConfigureCaip());
        assertFalse(parsed.getPerformanceMetricsInfo().isTimeNDSLookup());
        BusinessDelegateDDInfo ps = (BusinessDelegateDDInfo)
                parsed.getBusinessDelegates().get("gov.va.med.person.delegate.PSDelegate");
        assertEquals(TechnologyType.REMOTE_EJB, ps.getTechnologyType());
        assertEquals("PS", ps.getApplication());
        NdsConnectionDDInfo nds = (NdsConnectionDDInfo) parsed.getNdsConnectionDDInfoList().get(1);
        assertEquals("stub://nds", nds.getUrl());
        assertEquals("caip", nds.getUser());
        assertEquals("nds-secret", nds.getPassWord());

        // Converts the resource URI to a file system path, so the String path overload is
        // exercised, not only the stream one.
        BusinessDelegateFactory.configureCaip(Paths.get(getClass().getResource(SAMPLE).toURI()).toString());
        assertTrue(BusinessDelegateFactory.isCaipConfigured());
        assertTrue(BusinessDelegateFactory.isCaipConfiguredByClient());
        // a client configures once until the configuration is flushed
        assertThrows(CaipException.class,
                () -> BusinessDelegateFactory.configureCaip(getClass().getResourceAsStream(SAMPLE)));
        // An id absent from the configuration raises CaipDelegateNotFoundException even after
        // configuring succeeds.
        assertThrows(CaipDelegateNotFoundException.class,
                () -> BusinessDelegateFactory.getBusinessDelegate("no.such.Delegate"));
    }

    @Test
    void missingFileLeavesCaipUnconfigured() {
        // A path that does not exist fails before any parsing, leaving the factory unconfigured,
        // so a later lookup throws CaipNotConfiguredException.
        assertThrows(CaipConfigurationFileNotFoundException.class,
                () -> BusinessDelegateFactory.configureCaip("no/such/myCaipConfig.xml"));
        assertFalse(BusinessDelegateFactory.isCaipConfigured());
        assertThrows(CaipNotConfiguredException.class,
                () -> BusinessDelegateFactory.getBusinessDelegate("gov.va.med.person.delegate.PSDelegate"));
    }

    @Test
    void brokenConfigurationIsRefused() {
        // Each string breaks one rule: unclosed XML, a repeated delegate id, an unknown technology
        // type, a priority that is not a number, a connection with no priority, and an unknown
        // element.
        String[] broken = {
            "<caip-configuration><site>500</site>",
            config(delegate("echo", "POJO") + delegate("echo", "POJO")),
            config(delegate("echo", "Carrier pigeon")),
            config("<nds-connection jndiName='NamingDirectory' priority='first' user='u' password='p'/>"),
            config("<nds-connection jndiName='NamingDirectory' user='u' password='p'/>"),
            config("<naming-service/>"),
        };
        for (String xml : broken) {
            // Whatever the cause, configureCaip reports it as CaipNotConfiguredException and must
            // not leave a partial configuration marked as configured; the xml passed as the
            // message names the failing input.
            assertThrows(CaipNotConfiguredException.class, () -> BusinessDelegateFactory.configureCaip(stream(xml)), xml);
            assertFalse(BusinessDelegateFactory.isCaipConfigured(), xml);
        }
    }

    @Test
    void delegatesAreLoadedAndCheckedWithoutBindingAPojo() throws Exception {
        // Three POJO entries: one valid, one whose class is not a BusinessDelegate, one whose
        // class does not exist. Configuring still succeeds, so each class is checked when it is
        // looked up.
        BusinessDelegateFactory.configureCaip(stream(config(
                delegate(PojoEcho.class.getName(), "POJO")
                + delegate("java.lang.Object", "POJO")
                + delegate("no.such.Delegate", "POJO"))));
        // The delegateId written by delegate() is the class name, so the lookup by Class finds
        // this entry and returns a POJO that answers without any service.
        Echo echo = (Echo) BusinessDelegateFactory.getBusinessDelegate(PojoEcho.class);
        assertEquals("pojo:hi", echo.echo("hi"));
        assertThrows(DelegateNotCaipCompatibleException.class,
                () -> BusinessDelegateFactory.getBusinessDelegate("java.lang.Object"));
        assertThrows(CaipDelegateNotFoundException.class,
                () -> BusinessDelegateFactory.getBusinessDelegate("no.such.Delegate"));
    }

    /**
     * Uses one string as id, signature and implementation class, so a lookup by class name finds
     * the entry whose class gets loaded.
     */
    private static String delegate(String id, String technology) {
        return "<business-delegate delegateId='" + id + "' signature='" + id + "' implementationClassName='" + id
                + "' technologyType='" + technology + "' application='test'/>";
    }

    /**
     * Wraps entries in a root with a site, so each broken case differs from a valid configuration
     * in one place only.
     */
    private static String config(String entries) {
        return "<caip-configuration><site>500</site>" + entries + "</caip-configuration>";
    }

    /**
     * Encodes as UTF-8, which is what an XML parser assumes when, as here, the text has no
     * encoding declaration.
     */
    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    public interface Echo {
        String echo(String text);
    }

    /**
     * Implementing BusinessDelegatePOJO is what makes this class acceptable where java.lang.Object
     * is refused; it is public and static, so it can be created from its name without an enclosing
     * instance.
     */
    public static class PojoEcho implements Echo, BusinessDelegatePOJO {
        public String echo(String text) {
            return "pojo:" + text;
        }

        public BusinessDelegateInfo getBusinessDelegateInterfaceInfo() {
            return null;
        }
    }
}
