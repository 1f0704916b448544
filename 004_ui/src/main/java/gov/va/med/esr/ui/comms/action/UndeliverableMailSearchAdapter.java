package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsLogSearchQueryInfo;
import gov.va.med.esr.common.model.comms.UndeliverableMailInfo;
import gov.va.med.fw.ui.valuelist.SearchValueListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The value list of the undeliverable mail search: the comms log entries mailed to the address of
 * the search form (its address parts of the same names, see CommsLogSearchQueryInfo), at most
 * maxAllowedRecords of them, each as an UndeliverableMailInfo.
 */
public class UndeliverableMailSearchAdapter extends SearchValueListAdapter
{
    private static final long serialVersionUID = 6422730771981207611L;

    /**
     * Zero until setMaxAllowedRecords is called; every query gets this value unchanged.
     */
    private int maxAllowedRecords = 0;

    /**
     * A search that found nothing leaves no results in the info, so none are kept for the table and
     * the next search searches again.
     */
    public ValueList getValueList(String name, ValueListInfo info)
    {
        ValueList valueList = super.getValueList(name, info);
        if (info.getTotalNumberOfEntries() == 0)
        {
            info.getFilters().remove(RESULTS);
        }
        return valueList;
    }

    protected List search(Object criteria)
    {
        CommsLogSearchQueryInfo query = new CommsLogSearchQueryInfo();
        try
        {
            // Null criteria give a query with nothing set but the record cap.
            if (criteria != null)
            {
                // Copies the criteria properties whose names match the query's. Any failure while
                // reading or copying becomes an unchecked IllegalStateException.
                BeanUtils.copyProperties(query, criteria);
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can't read the search criteria", e);
        }
        // Set after the copy, so a maxAllowedRecords property on the criteria can't replace the
        // adapter's cap.
        query.setMaxAllowedRecords(maxAllowedRecords);
        List results = new ArrayList();
        // Every result of the parent search must be a CommsLogEntry or the cast throws
        // ClassCastException. Each is wrapped in a new UndeliverableMailInfo, and the order is
        // kept.
        for (Iterator i = super.search(query).iterator(); i.hasNext();)
        {
            UndeliverableMailInfo info = new UndeliverableMailInfo();
            info.setCommsLogEntry((CommsLogEntry)i.next());
            results.add(info);
        }
        return results;
    }

    public int getMaxAllowedRecords()
    {
        return maxAllowedRecords;
    }

    public void setMaxAllowedRecords(int maxAllowedRecords)
    {
        this.maxAllowedRecords = maxAllowedRecords;
    }
}
