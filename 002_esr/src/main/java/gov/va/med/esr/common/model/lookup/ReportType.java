package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.comparators.NullComparator;

/**
 * Kind of standard report, with the capabilities that give access to its reports.
 */
public class ReportType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -1682041127068972239L;

    /**
     * Orders lookups by description, ignoring case; a null description sorts last.
     */
    static final Comparator DESCRIPTION_COMPARATOR = new Comparator()
    {
        // Descriptions that differ only in case compare equal, so a sorted set keeps just one of
        // those lookups.
        private final Comparator descriptions = new NullComparator(String.CASE_INSENSITIVE_ORDER);

        public int compare(Object a, Object b)
        {
            // Arguments must be Lookups; anything else throws ClassCastException.
            return descriptions.compare(((Lookup)a).getDescription(), ((Lookup)b).getDescription());
        }
    };

    private Set capabilities = new HashSet();

    public static Comparator getReportTypeNameComparator()
    {
        return DESCRIPTION_COMPARATOR;
    }

    /**
     * The Capability rows.
     */
    public Set getCapabilities()
    {
        // The live set, not a copy; changes through it change this type.
        return capabilities;
    }
}
