package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.Iterator;
import java.util.List;

/**
 * Source of the entries of a UI lookup type that the lookup service does not give as they are
 * (LookupCacheServiceImpl asks the DAO registered for the type).
 */
public abstract class UIAbstractLookupDAO
{
    /**
     * @return all the entries of the type
     */
    public abstract List findAll() throws UnknownLookupTypeException, ClassNotFoundException;

    /**
     * @return the entry of findAll with the code
     * @throws UnknownLookupCodeException when there is none
     */
    public Lookup getByCode(String className, String code)
        throws UnknownLookupCodeException, UnknownLookupTypeException, ClassNotFoundException
    {
        // findAll runs on every call, so each lookup by code reads all the entries of the type.
        List entries = findAll();
        // A null list is treated as empty and ends in the exception below.
        for (Iterator i = entries == null ? null : entries.iterator(); i != null && i.hasNext();)
        {
            Object entry = i.next();
            // Entries that are not Lookups are skipped. Codes compare exactly and are
            // case-sensitive, and a null code never matches, so it always throws.
            if (entry instanceof Lookup && code != null && code.equals(((Lookup)entry).getCode()))
            {
                return (Lookup)entry;
            }
        }
        // The class is resolved by name, so a className that cannot be loaded throws
        // ClassNotFoundException instead of UnknownLookupCodeException.
        throw new UnknownLookupCodeException("No " + className + " of code " + code, Class.forName(className));
    }
}
