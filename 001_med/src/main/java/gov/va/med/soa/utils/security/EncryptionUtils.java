/*
 * Encrypts and decrypts short strings such as credentials with Triple DES (DESede), storing
 * ciphertext as Base64 text behind the {3DES} prefix. Both directions get their key from
 * get3DESKey, which reads one serialized Key object from the file named by the DSKey.store system
 * property and keeps it in a static cache after the first successful read. Unprefixed values pass
 * through decrypt3DES unchanged and prefixed values pass through encrypt3DES unchanged, so
 * encrypting twice or decrypting plain text returns the input. main runs a console loop around
 * these calls, and generateSymmetricKey produces fresh keys.
 */
package gov.va.med.soa.utils.security;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Encryption and Decryption tools.
 */
public class EncryptionUtils
{
  //Key store and algorithm properties
  private static final String DS_KEYSTORE = "DSKey.store";
  /**
   * Fallback file name, joined to the working directory only in standalone mode when DSKey.store
   * is unset.
   */
  private static final String DS_KEYSTOREFILE = "myDeliveryService.jks";

  public static final String SHA_PREFIX = "<SHA>";
  /**
   * Marker that decrypt3DES requires at index 0 and encrypt3DES uses to skip values that are
   * already encrypted; its six characters are stripped before Base64 decoding.
   */
  public static final String D3S_PREFIX = "{3DES}";

  /**
   * Only the algorithm name is given, so cipher mode and padding come from the provider's defaults
   * for DESede.
   */
  private static final String ALGORITHM_ALIAS     = "DESede";
  /**
   * Cipher lookups ask for this provider by name and fail if it is absent; only key generation
   * falls back to another installed provider.
   */
  private static final String SECURITY_PROVIDER   = "SunJCE";

  /**
   * Decides whether get3DESKey may fall back to a default key file path when the system property
   * is missing.
   */
  private static boolean isStandalone = false;
  /**
   * Shared by all callers once loaded and only assigned in get3DESKey, so a changed key file is
   * not picked up after the first successful load.
   */
  private static Key cachedKey = null;
  private static final Logger logger = Logger.getLogger(EncryptionUtils.class);


  //Console menu for encrypting and decrypting strings.
  public static void main(String[] args)
  {
    // main therefore also requires the DSKey.store property; no default key file is tried.
    isStandalone = false;

    String input = null;
    String result = null;
    // The loop ends only through System.exit, since nothing assigns zero to loop.
    int loop = -1;
    BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
    while (loop != 0)
    {
      try
      {
        //Present options list.
        System.out.println("OPTIONS:");
        System.out.println("1 - Encrypt a string.");
        System.out.println("2 - Quit.");
        System.out.print("Select option: ");

        //Accept user input
        input = br.readLine();

        // Besides the two listed options, the unlisted inputs -2 and -1 generate a key that is not
        // stored or printed, and decrypt a string.
        if (input.equals("-2"))
        {
          EncryptionUtils.generateSymmetricKey(ALGORITHM_ALIAS, SECURITY_PROVIDER);
        }
        else if (input.equals("1"))
        {
          //Encrypt
          input = null;
          System.out.print("Enter string to encrypt: ");
          input = br.readLine();
          // Empty input comes back unchanged, and input already starting with the prefix is echoed
          // back as is.
          result = EncryptionUtils.encrypt3DES(input);
          System.out.println("\nEncrypted string: " + result + "\n");
        }
        else if (input.equals("-1"))
        {
          //Decrypt
          input = null;
          System.out.print("Enter string to decrypt: ");
          input = br.readLine();
          result = EncryptionUtils.decrypt3DES(input);
          System.out.println("\nDecrypted string: " + result + "\n");
        }
        else if (input.equals("2"))
        {
          //Quit
          System.out.println("\nEnd EncryptionUtils.\n");
          // Exits with status 1 even on a normal quit.
          System.exit(1);
        }
        else
        {
          System.out.println("EncryptionUtils:  Invalid selection.\n");
        }
      }
      catch (Exception e)
      {
        // Any failure, including an unreadable key file, is printed and the menu is shown again.
        System.out.println("The program has encountered an unrecoverable error. It will exit now: " + e.getMessage());
      }
    }
  }

  /**
   * Generates a symmetric key.
   * @param algorithm      - Algorithm
   * @param providerName   - Provider name
   * @return Key
   */
  public static Key generateSymmetricKey(String algorithm, String providerName)
  {
    KeyGenerator kg = null;
    Key key = null;

    try
    {
      try
      {
        // The named provider is tried first; if it is not installed, the default provider lookup
        // is used instead.
        kg = KeyGenerator.getInstance(algorithm, providerName);
      }
      catch (NoSuchProviderException nspe)
      {
        kg = KeyGenerator.getInstance(algorithm);
      }

      //168-bit key (3key)
      kg.init(168);
      key = kg.generateKey();
    }
    catch (NoSuchAlgorithmException nsae)
    {
      // On an unknown algorithm the error is only logged, and null is returned to the caller.
      logger.error("No Such Algorithm: " + nsae.getMessage());
    }

    return key;
  }

  /**
   * Retrieve the key from the file named by the DSKey.store system property.
   * @return Key
   */
  private static Key get3DESKey() throws Exception
  {
    String systemProperty = "";

    // The key is loaded once; later calls return the cached instance without touching the file
    // system.
    if (cachedKey == null) {
      if (isStandalone)
      {
        // For example, if user.dir is /work and the separator is /, the default path becomes
        // /work/myDeliveryService.jks.
        systemProperty = System.getProperty(DS_KEYSTORE,
          System.getProperty("user.dir") +
          System.getProperty("file.separator") + DS_KEYSTOREFILE);
      }
      else
      {
        // Server mode has no default, so an unset property leads to the error branch below.
        systemProperty = System.getProperty(DS_KEYSTORE);
      }

      // Nothing is thrown here: null is returned, and the caller's cipher init receives a null
      // key.
      if (systemProperty == null || systemProperty.length() == 0)
      {
        //Invalid key store name
        logger.error("EncryptionUtils: Could not initialize the keystore: " + systemProperty);
      }
      else
      {
        systemProperty.replace('\\', '/');

        try
        {
          InputStream keyStoreStream = new FileInputStream(systemProperty);
          // The file must hold one Java-serialized Key object read with readObject; any other
          // format fails in this constructor or in readObject.
          ObjectInputStream ois = new ObjectInputStream(keyStoreStream);
          if (ois != null)
          {
            cachedKey = (Key) ois.readObject();
            ois.close();
          }
          else
          {
            logger.error("EncryptionUtils: Could not initialize the key from the keystore: " + systemProperty);
          }
        }
        catch (Exception e)
        {
          // Any I/O, deserialization or cast failure is rethrown with the path, and cachedKey
          // stays null, so the next call tries the read again.
          throw new Exception("EncryptionUtils: Could not read from the keystore: " + systemProperty, e);
        }
      }
    }

    return cachedKey;
  }

  /**
   * Decrypts a string using 3DES encryption.
   * @param credential String to decrypt
   * @return Decrypted string
   */
  public static String decrypt3DES(String credential) throws Exception
  {
    String decryptedCredential = "";

    // The prefix must sit at index 0; a null or unprefixed value is returned untouched, so
    // plaintext values pass through.
    if (credential != null && credential.indexOf(D3S_PREFIX, 0) == 0) // starting position
    {
      // strip the encryption prefix
      credential = credential.substring(D3S_PREFIX.length());

      // create the cipher and check for security provider configuration
      Cipher unciph = Cipher.getInstance(ALGORITHM_ALIAS, SECURITY_PROVIDER);

      // Execute
      byte[] buf = new BASE64Decoder().decodeBuffer(credential);
      // Decoded ciphertext is streamed through the cipher in chunks of up to 8192 bytes, and the
      // plaintext lands in baos.
      ByteArrayInputStream bais = new ByteArrayInputStream(buf);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      CipherOutputStream cos_decrypted = new CipherOutputStream(baos, unciph);
      byte[] buffer_encrypted = new byte[8192];

      // Must run before the first write, because the CipherOutputStream only holds a reference to
      // this cipher.
      unciph.init(Cipher.DECRYPT_MODE, get3DESKey());

      int length = 0;
      while ((length = bais.read(buffer_encrypted)) != -1)
      {
        cos_decrypted.write(buffer_encrypted, 0, length);
      }

      cos_decrypted.flush();
      // Closing runs the cipher's final step, which strips padding and emits the last block;
      // without it the tail of the plaintext would be missing.
      cos_decrypted.close();
      // Bytes become text with the platform default charset, which matches getBytes in encrypt3DES
      // only when both run under the same default.
      decryptedCredential = baos.toString();
    }
    else
    {
      // return non-encrypted value
      decryptedCredential = credential;
    }

    return decryptedCredential;
  }

  /**
   * Encrypts a string using 3DES encryption.
   * @param credential To create the encrypted string from
   * @return String 3DES-encrypted string
   */
  public static String encrypt3DES(String credential) throws Exception
  {
    String encryptedCredential = credential;

    // Null and empty strings skip encryption and are returned as given.
    if (credential != null && credential.length() > 0)
    {
      // Values that already carry the prefix are returned unchanged, so encrypting twice does not
      // wrap a value twice.
      if (credential.indexOf(D3S_PREFIX, 0) != 0) // starting position
      {
        // create the cipher and check for security provider configuration
        Cipher ciph = Cipher.getInstance(ALGORITHM_ALIAS, SECURITY_PROVIDER);
        // Uses the platform default charset, the same one decrypt3DES uses to rebuild the string.
        byte inputBytes[] = credential.getBytes();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        CipherOutputStream cos_encrypted = new CipherOutputStream(baos, ciph);

        ciph.init(Cipher.ENCRYPT_MODE, get3DESKey());
        for (int j=0; j < inputBytes.length; j++)
        {
           // Zero bytes are dropped before encryption, so a decrypted result never contains them.
           if(inputBytes[j] != 0) cos_encrypted.write(inputBytes[j]);
        }
        cos_encrypted.flush();
        // close finalizes the cipher and writes the padded last block into baos before it is read.
        cos_encrypted.close();
        // With SunJCE's default padding, a 2-byte input becomes one 8-byte block and 12 Base64
        // characters, giving the 6-character prefix plus 12 characters.
        String s = new BASE64Encoder().encode(baos.toByteArray());
        encryptedCredential = D3S_PREFIX + s;
      }
    }

    return encryptedCredential;
  }
}
