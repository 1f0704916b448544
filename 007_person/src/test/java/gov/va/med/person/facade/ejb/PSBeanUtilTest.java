/*
 * Checks PSBeanUtil's GUID layout and its home lookups: the no-argument lookup hands back one kept
 * home, while the environment lookup reaches a home through the provider URL the caller supplies.
 */
package gov.va.med.person.facade.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import javax.naming.Context;

import org.junit.jupiter.api.Test;

class PSBeanUtilTest {

    @Test
    void generatesA32DigitGuidFromTimeAddressObjectAndRandom() {
        Object o = new Object();
        String guid = PSBeanUtil.generateGUID(o);
        assertTrue(guid.matches("[0-9a-f]{32}"), guid);
        // Characters 16 to 23 hold the object's identity hash as eight zero-padded hex digits, so
        // a hash of 0x1a2b3c appears there as 001a2b3c.
        assertEquals(String.format("%08x", System.identityHashCode(o)), guid.substring(16, 24));
        String next = PSBeanUtil.generateGUID(o);
        // For the same object, characters 8 to 23 repeat between calls, yet the whole GUID still
        // differs.
        assertEquals(guid.substring(8, 24), next.substring(8, 24));
        assertNotEquals(guid, next);
    }

    @Test
    void looksUpTheHomeInTheContainerOnce() throws Exception {
        PSBeanHome home = PSBeanUtil.getHome();
        // A second call must return the very same home instance, not a fresh lookup.
        assertSame(home, PSBeanUtil.getHome());
        assertNotNull(home.create().getStatus());
    }

    @Test
    void looksUpTheHomeOnTheServerOfTheCallersEnvironment() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.PROVIDER_URL, "stub://ps");
        assertNotNull(PSBeanUtil.getHome(env).create().getStatus());
    }
}
