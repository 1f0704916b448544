/*
 * Stand-in for the JDK's former sun.misc.BASE64Encoder, gone from Java 17. Compiled into the module
 * jdk.unsupported with patch-module (see stubs/pom.xml and README). Only the member the code calls.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    /** Encodes the bytes as Base64 text, with a line break after every 76 characters as the JDK's did. */
    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes);
    }
}
