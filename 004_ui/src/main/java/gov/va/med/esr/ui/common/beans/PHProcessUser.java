/*
 * Subclasses ESRUserPrincipalImpl with a protected empty constructor and no added state or
 * behavior.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;

public class PHProcessUser extends ESRUserPrincipalImpl 
{
    private static final long serialVersionUID = -4233799930981181280L;
    
    protected PHProcessUser()
    {
        
    }


}
