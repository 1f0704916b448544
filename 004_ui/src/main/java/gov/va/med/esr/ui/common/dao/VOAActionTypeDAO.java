/*
 * Serves the VOA action type lookup from VOAActionType's own static list and code table, not from
 * the lookup service.
 */
package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.beans.VOAActionType;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.List;

public class VOAActionTypeDAO extends UIAbstractLookupDAO
{
    public List findAll() throws UnknownLookupTypeException, ClassNotFoundException
    {   	    	        
        return VOAActionType.findAll();
    }
    
	public Lookup getByCode(String className, String code) {
		// className is ignored; only the code selects the entry.
		return VOAActionType.getByCode(code);
	}
           
}
