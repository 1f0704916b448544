package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.State;

/**
 *  It renders list of US States.
 */
public class USState extends State
{
    private static final long serialVersionUID = -8972954626120033933L;
    
    protected USState()
    {
    }
}
