package gov.va.med.person.facade.ejb;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class PSBeanUtil
{
    private static PSBeanHome cachedRemoteHome = null;
    
    private static String hexServerIP = null;
    
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * narrow is required for RMI-IIOP stubs, where a plain cast can fail. The context is closed in
     * finally even when the lookup throws.
     */
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
            throws NamingException
    {
        InitialContext ctx = new InitialContext(env);
        try
        {
            Object home = ctx.lookup(jndiHomeName);
            if (Remote.class.isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(home, homeClass);
            else
                return home;
        }
        finally
        {
            ctx.close();
        }
    }

    public static PSBeanHome getHome()
            throws NamingException
    {
        // Only the default-environment home is cached. getHome(env) performs a fresh lookup on
        // every call.
        if (cachedRemoteHome == null)
            cachedRemoteHome = (PSBeanHome)
                lookupHome(null, PSBeanHome.COMP_NAME, PSBeanHome.class);
        return cachedRemoteHome;
    }
    
    public static PSBeanHome getHome(Hashtable env)
            throws NamingException
    {
        // A client with its own environment reaches the server's global name; the component
        // name exists only inside the container.
        return (PSBeanHome)
            lookupHome(env, PSBeanHome.JNDI_NAME, PSBeanHome.class);
    }
    
    public static final String generateGUID(Object o)
    {
        StringBuffer guidBuffer = new StringBuffer(16);
        
        if (hexServerIP == null)
        {
            byte[] serverIP = null;
            try
            {
                serverIP = InetAddress.getLocalHost().getAddress();
            }
            catch (UnknownHostException e)
            {
                System.err.println("PSBeanUtil: Could not get the local IP" + 
                        " address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // hexServerIP stays null here, so the next call tries the address again.
                return null;
            }
            hexServerIP = hexFormat(getInt(serverIP),8);
        }

        // hashcode
        int hashcode = System.identityHashCode(o);
        String hashString = hexFormat(hashcode,8);
        
        // Compile the buffer
        guidBuffer.append(hexServerIP).append(hashString);
        
        // Section 1 - Time (top 32 bits)
        int time = (int) System.currentTimeMillis() & (int) 0xFFFFFFFFL;
        
        // Section 2 - IP + Hashcode (middle 64 bits)
        String ipHashcode = guidBuffer.toString();
        
        // Section 3 - Random (last 32 bits)
        int random = seeder.nextInt();
        
        // The result is always 32 hex characters: time (8), IP (8), identity hash (8), random (8).
        StringBuffer pad = new StringBuffer(32);
        // The cast keeps only the low 32 bits of the millisecond clock.
        pad.append(hexFormat(time, 8));
        pad.append(ipHashcode);
        pad.append(hexFormat(random, 8));
        
        return pad.toString();
    }
    
    /**
     * Convert the byte array to an int.
     * 
     * @param bytes The byte array
     * @return The integer
     */
    private static int getInt(byte[] bytes)
    {
      // Reads only the first four bytes, big-endian. An array shorter than four throws. For
      // example, {0x01,0x02,0x03,0x04} gives 0x01020304.
      int i = 0;
      int j = 24;
      int k = 0;
      
      while (j >= 0)
      {
         // The 0xFF mask stops a negative byte from sign-extending into the higher bits.
         int b = ((int) bytes[k]) & 0xFF;
         i += b << j;
         j -= 8;
         k++;
      }
      return i;
    }

    /**
     * Format the integer as a hex string padded with leading zeros.
     */
    private static String hexFormat(int i, int j)
    {
        // Negative values already give 8 digits, so padding applies only to small ones. For
        // example, hexFormat(255, 8) gives "000000ff".
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    /**
     * Build the zeros needed to pad a String.
     * 
     * @param s The String to pad
     * @param i The length to pad the String to
     * @return The zeros to prepend to the String
     */
    private static String padHex(String s, int i)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if (s.length() < i)
        {
            for (int j = 0; j < (i - s.length()); j++)
            {
                tmpBuffer.append('0');
            }
        }
        return tmpBuffer.toString();
    }

}
