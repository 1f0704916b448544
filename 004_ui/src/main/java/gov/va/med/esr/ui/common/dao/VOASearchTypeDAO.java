/*
 * Serves the VOA search type lookup from VOASearchType's own static list and code table, not from
 * the lookup service.
 */
package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.beans.VOASearchType;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.List;

public class VOASearchTypeDAO extends UIAbstractLookupDAO
{
    public List findAll() throws UnknownLookupTypeException, ClassNotFoundException
    {   	    	        
        return VOASearchType.findAll();
    }
    
	public Lookup getByCode(String className, String code) {
		// className is ignored; only the code selects the entry.
		return VOASearchType.getByCode(code);
	}
           
}
