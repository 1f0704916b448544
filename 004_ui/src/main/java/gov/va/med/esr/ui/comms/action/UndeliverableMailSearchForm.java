package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.ui.common.action.AddressForm;

/**
 * Form of the undeliverable mail search: the parts of the address to search the mail by.
 */
public class UndeliverableMailSearchForm extends AddressForm
{
    private static final long serialVersionUID = -1874650512214330386L;

    /**
     * Clears the criteria.
     */
    public void clear()
    {
        // Sets every address part to null, so the next search starts with no criteria left from
        // the last one.
        setLine1(null);
        setLine2(null);
        setLine3(null);
        setCity(null);
        setState(null);
        setZipCode(null);
        setZipPlus4(null);
        setCounty(null);
        setProvince(null);
        setPostalCode(null);
        setCountry(null);
    }
}
