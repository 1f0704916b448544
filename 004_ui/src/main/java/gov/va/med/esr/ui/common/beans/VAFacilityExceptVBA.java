package gov.va.med.esr.ui.common.beans;

/**
 * The VAFacilityExceptVBA contains the VA facilities options for UI drop downs, except the
 * VBA facilities.
 */

public class VAFacilityExceptVBA extends gov.va.med.esr.common.model.lookup.VAFacility
{
    private static final long serialVersionUID = 2920608152335425889L;    
    
}
