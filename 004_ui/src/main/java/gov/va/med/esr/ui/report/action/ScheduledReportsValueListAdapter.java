/*
 * Sorts scheduled-report rows by chaining one bean-property comparator for each sort element, with
 * descending elements reversed.
 */
package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.fw.util.SortElement;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.collections.comparators.NullComparator;

/**
 * <p>Title: ScheduledReportsValueListAdapter</p>
 */

public class ScheduledReportsValueListAdapter extends ReportFilterValueListAdapter {

	private static final long serialVersionUID = 7814918503524702683L;


	@SuppressWarnings("unchecked")
	protected void performSort(List results, List sortElements) {
		
	    // Sorting is skipped for a null or empty sort list or result list, leaving the order
	    // unchanged.
	    if (sortElements != null && sortElements.size() > 0) {
	      if (results != null && results.size() > 0) {
	        ComparatorChain chain = new ComparatorChain();	        
            
	        for (Iterator sortIter = sortElements.iterator(); sortIter.hasNext();) {
	          SortElement sortElement = (SortElement)sortIter.next();

	          // Default comparison puts nulls after non-null values and compares the rest by
	          // natural order; report codes use the StandardReport code comparator instead.
	          Comparator sortComparator = new NullComparator();

	          if ("report.code".equals(sortElement.getSortColumn())) {
	        	  sortComparator = StandardReport.getCodeComparator();
	          }

	          // The column is read as a bean property path such as "report.code", and "desc"
	          // reverses that link; earlier elements decide first, and later ones only break ties.
	          chain.addComparator(new BeanComparator(sortElement.getSortColumn(), sortComparator),
	        		              sortElement.getSortDirection().equals("desc"));
	        }

	        Collections.sort(results, chain);
	      }
	    }
	}

}
