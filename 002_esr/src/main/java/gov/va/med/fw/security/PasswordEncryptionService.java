/*
 * Hashes a password with SHA-256 over its UTF-8 bytes and writes the 32-byte digest as 64
 * lowercase hex characters; a null password gives null.
 */
package gov.va.med.fw.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a clear-text password into the one-way form that is stored (SHA-256, as hex).
 */
public class PasswordEncryptionService
{
    public String encrypt(String password)
    {
        if (password == null)
        {
            return null;
        }
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
            {
                // High nibble first, then low; the mask drops sign extension, so byte 0xA3 (-93)
                // gives 'a' then '3'.
                hex.append(Character.forDigit((digest[i] >> 4) & 0xF, 16)).append(Character.forDigit(digest[i] & 0xF, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
