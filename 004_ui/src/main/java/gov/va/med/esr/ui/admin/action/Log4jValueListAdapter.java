package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.valuelist.SearchValueListAdapter;
import gov.va.med.fw.util.SortElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.collections.comparators.NullComparator;

/**
 * Sorts the logger table while keeping the first row, the root logger, pinned at the top.
 */
public class Log4jValueListAdapter extends SearchValueListAdapter {
	
	private static final long serialVersionUID = 5479718842749865481L;

	//Comparator used to sort/order the effective columns in proper standard.   
    private static Comparator logLevelComparator = new LogComparator();
    
    //Comparator used to sort/order the parent-logger name columns in proper standard.   
    private static Comparator parentlogComparator = new ParentLogComparator();    

    //Number of root elements kept at the top of the results, outside the sort.
    private static final int NO_ROOT_ELEMENTS = 1;	
	
    protected void performSort(List results, List sortElements) {
        List rootElements = new ArrayList();
        
        // Nothing is sorted or removed when there are no sort elements or no results.
        if ((sortElements != null) && (sortElements.size() > 0) && (results != null) && (results.size() > 0)) { 
        
            //For Root element, verification does not require
            
            for (int i=0; i < NO_ROOT_ELEMENTS; i++) { 
                // remove(i) shifts the list after each removal. That is harmless while
                // NO_ROOT_ELEMENTS is 1, but a larger value would skip rows.
                rootElements.add(results.remove(i)); 
            }
            
            ComparatorChain chain = new ComparatorChain();
            
            for (Iterator iterator = sortElements.iterator(); iterator.hasNext();) {
                SortElement sortElement = (SortElement) iterator.next();
                // Columns with no special comparator are compared as properties through a
                // NullComparator, so null values sort without throwing.
                Comparator sortComparator = new NullComparator();
                
                //Applies the logLevelComparator (LogComparator) to enforce standard( loglevel1<loglevel2...
                //                                                                   OFF | INFO | ... )
                if ("effectiveLevel".equals(sortElement.getSortColumn())) {
                    sortComparator = logLevelComparator;
                }
                //Applies parentlogComparator (alphabetic string standard)
                else if ("parent".equals(sortElement.getSortColumn())) {
                    sortComparator = parentlogComparator;
                }
                
                //adds [loglevelcomparator | parentlogcomparator] to the BeanComparator)
                chain.addComparator(new BeanComparator(sortElement.getSortColumn(), sortComparator), 
                                    sortElement.getSortDirection().equals("desc"));
            }
            
            //Sort the list using the new chain ( BeanComparator + ComparatorChain( a list of comparators ) )
            Collections.sort(results, chain);
            // The root elements go back in at index 0, ahead of the sorted rows.
            results.addAll(0, rootElements);
        }
    }	
}
