package gov.va.med.fw.util;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders dates from earliest to latest; a null date comes first.
 */
public class DateComparator implements Comparator, Serializable
{
    private static final long serialVersionUID = -5412372236339498727L;

    public int compare(Object first, Object second)
    {
        if (first == null || second == null)
        {
            // Two nulls are equal; non-Date values throw ClassCastException.
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        return ((Date)first).compareTo((Date)second);
    }
}
