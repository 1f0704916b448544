package gov.va.med.fw.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Finds elements of a collection by their class.
 */
public class CollectionUtils
{
    private CollectionUtils()
    {
    }

    /**
     * @return the first element that is an instance of the type, or null
     */
    public static Object getObjectOfClassType(Collection collection, Class type)
    {
        // A null collection or type, or no match, gives null; null elements never match.
        if (collection != null && type != null)
        {
            for (Iterator i = collection.iterator(); i.hasNext();)
            {
                Object element = i.next();
                if (type.isInstance(element))
                {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Removes the first element that is an instance of the type.
     * @return the removed element, or null if there was none
     */
    public static Object removeObjectOfClassType(Collection collection, Class type)
    {
        if (collection != null && type != null)
        {
            for (Iterator i = collection.iterator(); i.hasNext();)
            {
                Object element = i.next();
                if (type.isInstance(element))
                {
                    // Only the first match is removed. The collection's iterator must support
                    // remove, or it throws.
                    i.remove();
                    return element;
                }
            }
        }
        return null;
    }
}
