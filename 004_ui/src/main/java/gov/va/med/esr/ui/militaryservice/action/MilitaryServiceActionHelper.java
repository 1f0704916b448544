package gov.va.med.esr.ui.militaryservice.action;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Orders the military service entities for the military service screen, and finds them by id.
 */
public final class MilitaryServiceActionHelper
{
    /**
     * Holds only static methods and is never instantiated.
     */
    private MilitaryServiceActionHelper()
    {
    }

    /**
     * @return the military service episodes (or future discharges) in the order of their start
     *         (service entry) dates, those without one last
     */
    public static List sortMilitaryServiceEpisodes(Collection episodes)
    {
        return sortByDate(episodes, new String[] {"startDate", "serviceEntryDate"});
    }

    /**
     * @return the combat services in the order of their pay start dates, those without one last
     */
    public static List sortCombatServices(Collection combatServices)
    {
        return sortByDate(combatServices, new String[] {"payStartDate"});
    }

    /**
     * @return the combat episodes in the order of their start dates, those without one last
     */
    public static List sortCombatEpisodes(Collection combatEpisodes)
    {
        return sortByDate(combatEpisodes, new String[] {"startDate"});
    }

    /**
     * @return the conflict experiences in the order of their start dates, those without one last
     */
    public static List sortConflictExperiences(Collection conflictExperiences)
    {
        return sortByDate(conflictExperiences, new String[] {"startDate"});
    }

    /**
     * @return the entities of the collection by the string of their entity keys (those without a
     *         key are left out)
     */
    public static Map getMapFromCollection(Collection entities)
    {
        Map map = new HashMap();
        // A null collection gives an empty map. Null entries and entities without a key are
        // skipped. Of two entities with the same key string, the later one stays.
        for (Iterator i = entities == null ? Collections.EMPTY_LIST.iterator() : entities.iterator(); i.hasNext();)
        {
            AbstractKeyedEntity entity = (AbstractKeyedEntity)i.next();
            if (entity != null && entity.getEntityKey() != null)
            {
                map.put(entity.getEntityKey().getKeyValueAsString(), entity);
            }
        }
        return map;
    }

    /**
     * @return a list of the items ordered by the date of the first of the properties each has
     */
    private static List sortByDate(Collection items, final String[] properties)
    {
        // The input is copied, so the caller's collection is not reordered; null gives an empty
        // list.
        List sorted = items == null ? new ArrayList() : new ArrayList(items);
        Collections.sort(sorted, new Comparator()
        {
            public int compare(Object item1, Object item2)
            {
                Comparable date1 = date(item1);
                Comparable date2 = date(item2);
                if (date1 == null || date2 == null)
                {
                    // A null date sorts after every date, and two nulls compare equal.
                    // Collections.sort is stable, so items that compare equal keep their incoming
                    // order.
                    return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                }
                // The dates of all items must be comparable with each other.
                return date1.compareTo(date2);
            }

            private Comparable date(Object item)
            {
                // The first readable property wins even when its value is null; later properties
                // are then not tried. Example: an item with a readable startDate of null sorts
                // last even if it has a serviceEntryDate.
                for (int i = 0; item != null && i < properties.length; i++)
                {
                    if (PropertyUtils.isReadable(item, properties[i]))
                    {
                        try
                        {
                            return (Comparable)PropertyUtils.getProperty(item, properties[i]);
                        }
                        catch (Exception ex)
                        {
                            // Reflection failures, and a value that is not Comparable (the
                            // ClassCastException is caught too), leave the sort as an
                            // IllegalArgumentException.
                            throw new IllegalArgumentException("Can't read " + properties[i] + " of " + item, ex);
                        }
                    }
                }
                return null;
            }
        });
        return sorted;
    }
}
