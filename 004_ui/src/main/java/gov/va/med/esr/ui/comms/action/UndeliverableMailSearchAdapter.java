package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsLogSearchQueryInfo;
import gov.va.med.esr.common.model.comms.UndeliverableMailInfo;
import gov.va.med.fw.ui.valuelist.SearchValueListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The value list of the undeliverable mail search: the comms log entries mailed to the address of
 * the search form (its address parts of the same names, see CommsLogSearchQueryInfo), at most
 * maxAllowedRecords of them, each as an UndeliverableMailInfo.
 */
public class UndeliverableMailSearchAdapter extends SearchValueListAdapter
{
    private static final long serialVersionUID = 6422730771981207611L;

    private int maxAllowedRecords = 0;

    protected List search(Object criteria)
    {
        CommsLogSearchQueryInfo query = new CommsLogSearchQueryInfo();
        try
        {
            if (criteria != null)
            {
                BeanUtils.copyProperties(query, criteria);
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can't read the search criteria", e);
        }
        query.setMaxAllowedRecords(maxAllowedRecords);
        List results = new ArrayList();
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
