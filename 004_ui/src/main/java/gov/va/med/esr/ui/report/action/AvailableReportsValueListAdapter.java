package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.fw.ui.valuelist.SearchValueListAdapter;
import gov.va.med.fw.util.SortElement;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.collections.comparators.NullComparator;

/**
 * Value list adapter for the available standard report ui.
 * 
 * Sorting by the 'code' column uses the StandardReport code comparator;
 * all other columns use a null-safe default comparator.
 */
public class AvailableReportsValueListAdapter extends SearchValueListAdapter
{
	private static final long serialVersionUID = 5479718842749865481L;
	
	@Override
	protected void performSort(List results, List sortElements){

		// With no sort elements or no results the list keeps its current order and no comparator
		// is built.
		if (sortElements == null || sortElements.size() <= 0 || results == null || results.size() <= 0){
			return; //nothing to do
		}
		// Sort elements are chained in the order given, so the first one decides and each later
		// one only breaks ties left by the ones before.
		ComparatorChain chain = new ComparatorChain();
		Iterator i = sortElements.iterator();
		while (i.hasNext()){
			SortElement se = (SortElement) i.next();
			
			Comparator comparator = new NullComparator(); // default
			if ("code".equals(se.getSortColumn())){
				comparator = StandardReport.getCodeComparator();
			}
			
			// The sort column is used as a bean property name and read from each result, then
			// compared with the chosen comparator.
			BeanComparator c = new BeanComparator(se.getSortColumn(), comparator);
			// Only an exact "desc" reverses a column; any other direction sorts ascending.
			boolean reverseSort = se.getSortDirection().equals("desc");
			chain.addComparator(c, reverseSort);
		}
		
		Collections.sort(results, chain);
	}
}
