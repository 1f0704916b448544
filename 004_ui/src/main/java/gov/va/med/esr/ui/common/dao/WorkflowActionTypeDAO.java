/*
 * Serves the workflow action type lookup from WorkflowActionType's own static list and code table,
 * not from the lookup service.
 */
package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.beans.WorkflowActionType;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.List;

public class WorkflowActionTypeDAO extends UIAbstractLookupDAO
{
    public List findAll() throws UnknownLookupTypeException, ClassNotFoundException
    {   	    	        
        return WorkflowActionType.findAll();
    }
    
	public Lookup getByCode(String className, String code) {
		// className is ignored; only the code selects the entry.
		return WorkflowActionType.getByCode(code);
	}
           
}
