/*
 * Each object is turned into a name, a Logger by its own name and anything else by toString, and
 * the names are then compared case-insensitively. Nulls are handled before the comparison.
 */
package gov.va.med.esr.ui.admin.action;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.logging.log4j.Logger;

/**
 * Orders loggers (or logger names) alphabetically by name, ignoring case. Nulls come first.
 */
public class ParentLogComparator implements Comparator, Serializable
{
    private static final long serialVersionUID = 3021478659035722604L;

    public int compare(Object o1, Object o2)
    {
        String name1 = toName(o1);
        String name2 = toName(o2);
        // Two nulls compare equal (0), and a single null sorts before any name, so compare(null,
        // "root") returns -1.
        if (name1 == null || name2 == null)
        {
            return name1 == name2 ? 0 : (name1 == null ? -1 : 1);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
    }

    private static String toName(Object logger)
    {
        // A non-Logger, such as a plain String name, goes through toString, so "com.x" and a
        // logger named "COM.X" compare as 0.
        if (logger instanceof Logger)
        {
            return ((Logger)logger).getName();
        }
        return logger == null ? null : logger.toString();
    }
}
