package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.Lookup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed set of the actions on a work item, keyed by the code strings "1" and up.
 */
public class WorkflowActionType extends UIAbstractLookup
{
    private static final long serialVersionUID = 2761295379360L;

    /**
     * LinkedHashMap keeps insertion order, so findAll lists "1", "2", "3"; add new codes in order.
     */
    private static final Map map = new LinkedHashMap();

    static
    {
        // Each key must equal the code of its value, or getByCode misses it.
        map.put("1", new WorkflowActionType("1", "Assign"));
        map.put("2", new WorkflowActionType("2", "Change Status"));
        map.put("3", new WorkflowActionType("3", "Add Comment"));
    }

    private WorkflowActionType(String code, String description)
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
