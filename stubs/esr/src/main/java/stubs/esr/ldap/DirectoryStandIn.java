/*
 * Stands in for the LDAP directory (the VA's Active Directory) that user administration asks
 * about network ids (UserAdminServiceImpl.getLDAPUserInfo / isValidNetworkId, through JNDI's
 * javax.naming.directory): the real directory can't be reached here. Set as the JNDI initial
 * context factory (java.naming.factory.initial) with java.naming.provider.url naming an LDIF
 * file of directory entries ("classpath:..." or "file:..."), it answers searches from those
 * entries, and keeps entries added or removed through the context for the life of the JVM.
 */
package stubs.esr.ldap;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.spi.InitialContextFactory;

/**
 * The JNDI initial context factory of the directory stand-in. The entries of each provider URL
 * are read once (LDIF: "dn: ..." then "attribute: value" lines, a blank line between entries,
 * a line starting with a space continues the one before, "#" starts a comment) and kept in one
 * store that every context of that URL shares.
 */
public class DirectoryStandIn implements InitialContextFactory
{
    /** The entries read when no provider URL is given. */
    public static final String DEFAULT_PROVIDER_URL = "classpath:stubs/esr/ldap/directory.ldif";

    /** Entries by provider URL: each a map from normalized DN to the entry's attributes. */
    private static final Map STORES = new LinkedHashMap();

    public Context getInitialContext(Hashtable environment) throws NamingException
    {
        String url = environment == null ? null : (String)environment.get(Context.PROVIDER_URL);
        if (url == null || url.trim().length() == 0)
        {
            url = DEFAULT_PROVIDER_URL;
        }
        // The environment's principal and credentials are never checked, where an LDAP bind with
        // bad ones fails with AuthenticationException.
        return new DirectoryContext(store(url.trim()), environment);
    }

    /**
     * The entries of the provider URL, read on first use.
     */
    static Map store(String url) throws NamingException
    {
        synchronized (STORES)
        {
            Map entries = (Map)STORES.get(url);
            if (entries == null)
            {
                entries = read(url);
                STORES.put(url, entries);
            }
            return entries;
        }
    }

    private static Map read(String url) throws NamingException
    {
        InputStream in = null;
        try
        {
            if (url.startsWith("classpath:"))
            {
                String resource = url.substring("classpath:".length());
                while (resource.startsWith("/"))
                {
                    resource = resource.substring(1);
                }
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                in = (loader != null ? loader : DirectoryStandIn.class.getClassLoader()).getResourceAsStream(resource);
            }
            else if (url.startsWith("file:"))
            {
                in = new FileInputStream(url.substring("file:".length()));
            }
            if (in == null)
            {
                throw new ConfigurationException("The directory stand-in has no entries at " + url
                    + " (give a classpath: or file: URL of an LDIF file)");
            }
            return parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        catch (IOException e)
        {
            ConfigurationException ce = new ConfigurationException("Failed to read the directory entries at " + url);
            ce.setRootCause(e);
            throw ce;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // read already
                }
            }
        }
    }

    /**
     * Parses LDIF text into entries by normalized DN (each holding its "dn" too).
     */
    static Map parse(BufferedReader reader) throws IOException, NamingException
    {
        List lines = new ArrayList();
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            if (line.startsWith(" ") && !lines.isEmpty() && ((String)lines.get(lines.size() - 1)).length() > 0)
            {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            }
            else if (!line.startsWith("#"))
            {
                lines.add(line);
            }
        }
        lines.add("");
        Map entries = new LinkedHashMap();
        String dn = null;
        Attributes attributes = null;
        for (int i = 0; i < lines.size(); i++)
        {
            String line = ((String)lines.get(i)).trim();
            if (line.length() == 0)
            {
                if (dn != null)
                {
                    put(entries, dn, attributes);
                }
                dn = null;
                attributes = null;
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0)
            {
                throw new ConfigurationException("Not an LDIF line: " + line);
            }
            String name = line.substring(0, colon).trim();
            // A base64 value ("name:: ...") or a URL value ("name:< ...") is kept as written, with
            // its leading ':' or '<', where LDIF decodes it. A "version:" line before the first
            // entry is rejected.
            String value = line.substring(colon + 1).trim();
            if ("dn".equalsIgnoreCase(name))
            {
                dn = value;
                attributes = new BasicAttributes(true);
            }
            else if (attributes == null)
            {
                throw new ConfigurationException("An LDIF entry must start with its dn: " + line);
            }
            else
            {
                Attribute attribute = attributes.get(name);
                if (attribute == null)
                {
                    attributes.put(new BasicAttribute(name, value));
                }
                else
                {
                    attribute.add(value);
                }
            }
        }
        return entries;
    }

    static void put(Map entries, String dn, Attributes attributes)
    {
        attributes.put("distinguishedName", dn);
        entries.put(normalize(dn), attributes);
    }

    /**
     * A DN in the form the store keys it by: lower case, no blanks around the separators.
     */
    static String normalize(String dn)
    {
        StringBuffer normal = new StringBuffer();
        String[] parts = dn.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            String part = parts[i].trim();
            if (part.length() == 0)
            {
                continue;
            }
            int eq = part.indexOf('=');
            if (eq > 0)
            {
                part = part.substring(0, eq).trim() + "=" + part.substring(eq + 1).trim();
            }
            normal.append(normal.length() > 0 ? "," : "").append(part.toLowerCase());
        }
        return normal.toString();
    }
}
