/*
 * Checks the 3DES round trip of EncryptionUtils with the configured key file, and that values
 * lacking the "{3DES}" prefix pass through unchanged.
 */
package gov.va.med.soa.utils.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Runs with the key file named by DSKey.store (set in the pom). */
class EncryptionUtilsTest {

    @Test
    void encryptsAndDecryptsWithTheKeyFile() throws Exception {
        // the second value encodes to more than one 76-character Base64 line
        for (String value : new String[] {"nds-secret", "a pass phrase long enough to need more than one line of Base64"}) {
            String encrypted = EncryptionUtils.encrypt3DES(value);
            assertTrue(encrypted.startsWith("{3DES}"), encrypted);
            // The ciphertext must not contain the plain value.
            assertFalse(encrypted.contains(value), encrypted);
            assertEquals(value, EncryptionUtils.decrypt3DES(encrypted));
            // Encrypting an already prefixed value returns it as it is, so a value is never
            // encrypted twice.
            assertEquals(encrypted, EncryptionUtils.encrypt3DES(encrypted));
        }
    }

    @Test
    void passesValuesWithoutThePrefixThrough() throws Exception {
        assertEquals("nds-secret", EncryptionUtils.decrypt3DES("nds-secret"));
        // A null input yields null and an empty string stays empty.
        assertNull(EncryptionUtils.decrypt3DES(null));
        assertEquals("", EncryptionUtils.encrypt3DES(""));
    }
}
