/*
 * Indicator subclass with a protected empty constructor and no other members.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.Indicator;

public class SortedIndicator extends Indicator
{
    private static final long serialVersionUID = 8449334170417111227L;
    
    protected SortedIndicator()
    {
    }
}
