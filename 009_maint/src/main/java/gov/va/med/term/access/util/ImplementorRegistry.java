package gov.va.med.term.access.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Properties;

/**
 * Lists which classes implement a type for a given user of that type, read once from
 * implementors.properties beside this class. A key is the full name of the implemented type,
 * a slash and the full name of the user; its value lists the implementing classes, separated
 * by commas, e.g.
 * gov.va.med.term.access.maint.event.EventProcessor/gov.va.med.term.access.maint.event.factory.InBoundQueueProcessor=a.B,c.D
 */
public class ImplementorRegistry
{
    /**
     * Made on first call of the synchronized instance(), so the file is read once.
     */
    private static ImplementorRegistry instance;
    private final Properties implementors = new Properties();

    private ImplementorRegistry()
    {
        try (InputStream in = ImplementorRegistry.class.getResourceAsStream("implementors.properties"))
        {
            // Without the file the registry is empty, and every lookup gives an empty array.
            if (in != null)
            {
                implementors.load(in);
            }
        }
        catch (IOException x)
        {
            throw new IllegalStateException("Cannot read implementors.properties.", x);
        }
    }

    /**
     * @return the one ImplementorRegistry instance
     */
    public static synchronized ImplementorRegistry instance()
    {
        if (instance == null)
        {
            instance = new ImplementorRegistry();
        }
        return instance;
    }

    /**
     * Creates one instance, with its no-argument constructor, of each class listed as
     * implementing parent for requester.
     *
     * @param parent the implemented type
     * @param requester the class that uses the implementors
     * @param typed an array whose element type the result takes
     * @return the new instances, in the listed order; empty when none are listed
     * @throws ClassNotFoundException if a listed class does not exist
     */
    public static Object[] implementorsFor(Class parent, Class requester, Object[] typed)
        throws ClassNotFoundException
    {
        String list = instance().implementors.getProperty(parent.getName() + "/" + requester.getName(), "").trim();
        // The empty check is needed because "".split gives one empty name. The pattern allows
        // spaces around commas: "a.B , c.D" gives "a.B" and "c.D".
        String[] names = list.isEmpty() ? new String[0] : list.split("\\s*,\\s*");
        // Only typed's element type is used, so new EventProcessor[0] is enough and the result can
        // be cast to EventProcessor[].
        Object[] result = (Object[]) Array.newInstance(typed.getClass().getComponentType(), names.length);
        for (int i = 0; i < names.length; i++)
        {
            // asSubclass throws ClassCastException for a listed class that does not implement
            // parent, before any instance is made.
            Class implementor = Class.forName(names[i]).asSubclass(parent);
            try
            {
                // getConstructor finds only a public no-argument constructor. An exception thrown
                // by that constructor also ends up wrapped below.
                result[i] = implementor.getConstructor().newInstance();
            }
            catch (ReflectiveOperationException x)
            {
                throw new IllegalStateException("Cannot create " + names[i] + ".", x);
            }
        }
        return result;
    }
}
