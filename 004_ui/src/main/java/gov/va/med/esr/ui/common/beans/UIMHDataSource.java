/*
 * MHDataSource subclass with only a protected empty constructor and serialization identifier.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.MHDataSource;

public class UIMHDataSource extends MHDataSource
{
    private static final long serialVersionUID = 7905536541645898503L;
    
    protected UIMHDataSource()
    {
    }
}
