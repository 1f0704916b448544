package gov.va.med.term.access.maint.xml.factory.castor;

import gov.va.med.term.access.maint.xml.Mapping;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.exolab.castor.mapping.MappingException;

/**
 * Loads each mapping file into a Castor mapping once and keeps it for all later users.
 */
public class MappingCache
{
    private static final Map<Mapping, Entry> entries = new ConcurrentHashMap<Mapping, Entry>();

    /**
     * A loaded mapping.
     */
    public static class Entry
    {
        /** The Castor mapping loaded from the mapping file. */
        public final org.exolab.castor.mapping.Mapping mapping;

        Entry(org.exolab.castor.mapping.Mapping mapping)
        {
            this.mapping = mapping;
        }
    }

    /**
     * @param mapping names the mapping file
     * @return the cached entry, loaded on first use
     * @throws MappingException if the file is missing or is not a valid Castor mapping
     */
    public static Entry get(Mapping mapping) throws MappingException
    {
        // Get then put is not atomic. Two threads missing at once may each load the file, and the
        // later put replaces the earlier entry.
        Entry entry = entries.get(mapping);
        if (entry == null)
        {
            // A load that throws stores nothing, so the next get tries again.
            entry = load(mapping);
            entries.put(mapping, entry);
        }
        return entry;
    }

    private static Entry load(Mapping mapping) throws MappingException
    {
        ClassLoader loader = MappingCache.class.getClassLoader();
        URL url = loader.getResource(mapping.getResource());
        if (url == null)
        {
            throw new MappingException("Mapping file " + mapping + " not found on the classpath.");
        }
        // The same loader that found the file is handed to Castor for the classes the mapping
        // names.
        org.exolab.castor.mapping.Mapping castorMapping = new org.exolab.castor.mapping.Mapping(loader);
        try
        {
            castorMapping.loadMapping(url);
        }
        catch (IOException x)
        {
            // Read failures are wrapped so callers only see MappingException.
            throw new MappingException("Cannot read mapping file " + mapping + ".", x);
        }
        return new Entry(castorMapping);
    }
}
