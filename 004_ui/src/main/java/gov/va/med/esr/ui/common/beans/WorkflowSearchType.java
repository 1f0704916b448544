package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.Lookup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed set of the ways of searching the work items, keyed by the code strings "1" and up.
 */
public class WorkflowSearchType extends UIAbstractLookup
{
    private static final long serialVersionUID = 2073198676341L;

    /**
     * LinkedHashMap keeps insertion order, so findAll lists the search types "1" to "6" in that
     * order, which is the order a list of them shows.
     */
    private static final Map map = new LinkedHashMap();

    static
    {
        // Each key must equal the code of its value, or getByCode misses it.
        map.put("1", new WorkflowSearchType("1", "All Work Items"));
        map.put("2", new WorkflowSearchType("2", "Case ID"));
        map.put("3", new WorkflowSearchType("3", "Person ID"));
        map.put("4", new WorkflowSearchType("4", "Assigned To"));
        map.put("5", new WorkflowSearchType("5", "Status"));
        map.put("6", new WorkflowSearchType("6", "Case Group"));
    }

    private WorkflowSearchType(String code, String description)
    {
        super(code, description);
    }

    /**
     * @return all the values, in code order (a new list)
     */
    public static List findAll()
    {
        return new ArrayList(map.values());
    }

    /**
     * @return the value of the code, or null
     */
    public static Lookup getByCode(String code)
    {
        // An unknown or null code gives null, not an exception.
        return (Lookup)map.get(code);
    }
}
