/*
 * Stand-in for the JDK's former sun.misc.BASE64Decoder, gone from Java 17. Compiled into the module
 * jdk.unsupported with patch-module (see stubs/pom.xml and README). Only the member the code calls.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    /** Decodes Base64 text, line breaks allowed. */
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
