package gov.va.med.esr.ui.admin.action;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.logging.log4j.Level;

/**
 * Orders log levels (Level objects, or their names) from the least to the most verbose: OFF,
 * FATAL, ERROR, WARN, INFO, DEBUG, TRACE, ALL. Nulls and names of no level come first.
 */
public class LogComparator implements Comparator, Serializable
{
    private static final long serialVersionUID = -5094117227218009113L;

    public int compare(Object o1, Object o2)
    {
        Level level1 = toLevel(o1);
        Level level2 = toLevel(o2);
        if (level1 == null || level2 == null)
        {
            // Nulls and names Level.toLevel does not know sort before every level; two such are
            // equal.
            return level1 == level2 ? 0 : (level1 == null ? -1 : 1);
        }
        // Log4j 2 gives OFF intLevel 0 and ALL the highest, so ERROR (200) comes before DEBUG
        // (500).
        return Integer.compare(level1.intLevel(), level2.intLevel());
    }

    private static Level toLevel(Object level)
    {
        // Level.toLevel ignores case and gives the default, null here, for an unknown name.
        return level == null ? null : Level.toLevel(level.toString().trim(), null);
    }
}
