package gov.va.med.fw.util;

/**
 * The commons-lang string helpers, plus a search of a string array.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils
{
    /**
     * @return true if the array holds a string equal to the value (null matches null)
     */
    public static boolean contains(String[] array, String value)
    {
        if (array != null)
        {
            for (int i = 0; i < array.length; i++)
            {
                // The inherited null-safe equals lets a null value match a null element without
                // throwing; a null array holds nothing.
                if (equals(array[i], value))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
