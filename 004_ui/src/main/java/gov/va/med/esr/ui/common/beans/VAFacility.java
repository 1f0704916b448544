package gov.va.med.esr.ui.common.beans;

/**
 * The VAFacility contains ALL the different VA facilities options for UI drop downs.
 */
public class VAFacility extends gov.va.med.esr.common.model.lookup.VAFacility
{
    private static final long serialVersionUID = 8061325226623092998L;    
}
