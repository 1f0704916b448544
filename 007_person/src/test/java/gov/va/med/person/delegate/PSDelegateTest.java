package gov.va.med.person.delegate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.caip.client.factory.BusinessDelegateFactory;
import gov.va.med.person.exceptions.NoRecordFoundException;
import gov.va.med.person.exceptions.PSException;
import gov.va.med.person.idmgmt.AuditResult;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.person.idmgmt.IQualifiedIdentifier;
import gov.va.med.person.idmgmt.MatchCriteria;
import gov.va.med.person.service.IPersonService;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.services.ps.PSBean;

/**
 * PSDelegate obtained through CAIP configured from 001_med's sample configuration, which reaches
 * the stand-in naming directory and person service (stub-services).
 */
class PSDelegateTest {

    private static IPersonService ps;

    @BeforeAll
    static void configureCaip() throws Exception {
        Path key = Files.createTempFile("caip", ".key");
        try (InputStream in = PSDelegateTest.class.getResourceAsStream("/myDeliveryService.jks")) {
            Files.copy(in, key, StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("DSKey.store", key.toString());
        BusinessDelegateFactory.configureCaip(PSDelegateTest.class.getResourceAsStream("/myCaipConfig.xml"));
        ps = (IPersonService) BusinessDelegateFactory.getBusinessDelegate(PSDelegate.class);
    }

    @Test
    void createsObtainsAndUpdatesAPersonWithItsAuditTrail() throws Exception {
        IQualifiedIdentifier vpid = ps.create(new Person("666001234", "DOE,JOHN"));
        assertEquals("DOE,JOHN", ((Person) ps.obtain(vpid)).name);

        ps.update(new Person("666001234", "DOE,JOHN Q"));
        assertEquals("DOE,JOHN Q", ((Person) ps.obtain(vpid)).name);
        assertEquals(2, ps.obtainHistory(vpid).length);

        ps.notifyPsdOfAdrUpdate(vpid.toString());
        AuditResult[] trail = ps.obtainAuditResults(vpid);
        String[] actions = new String[trail.length];
        for (int i = 0; i < trail.length; i++) {
            actions[i] = ((PSBean.AuditEntry) trail[i]).getAction();
        }
        assertArrayEquals(new String[] {"create", "update", "ADR update"}, actions);
    }

    @Test
    void reportsTheServiceStatus() throws Exception {
        ps.create(new Person("666005678", "ROE,JANE"));
        assertTrue(((PSBean.Status) ps.getStatus()).getPersons() >= 1);
    }

    @Test
    void passesServiceErrorsOnAsTheDelegateDefines() throws Exception {
        // an unknown person reaches the caller as the service's own exception
        assertThrows(NoRecordFoundException.class, () -> ps.obtain(new UnknownId()));
        // invalid criteria of a count become a PSException
        assertThrows(PSException.class, () -> ps.obtainCount(new MatchCriteria()));
        // a bad argument to a correlation lookup is unwrapped from the remote failure
        assertThrows(IllegalArgumentException.class, () -> ps.obtainCorrelation((IQualifiedIdentifier) null));
        // any other failure of the service call is a PSException
        assertThrows(PSException.class, () -> ps.obtain((IQualifiedIdentifier) null));
        // the overload without PSException fails as the delegate's invocation failure
        assertThrows(CaipInvocationException.class, () -> ps.obtain((IQualifiedIdentifier[]) null, "500"));
    }

    static class UnknownId implements IQualifiedIdentifier {
    }

    /** A person identity as a client of the person service builds it; the SSN tells persons apart. */
    static class Person implements IPersonIdentity {
        final String ssn;
        final String name;

        Person(String ssn, String name) {
            this.ssn = ssn;
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Person && ((Person) other).ssn.equals(ssn);
        }

        @Override
        public int hashCode() {
            return ssn.hashCode();
        }
    }
}
