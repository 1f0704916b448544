/*
 * Extends the model POWDataSource of the same simple name, adding nothing.
 */
package gov.va.med.esr.ui.common.beans;

public class POWDataSource extends gov.va.med.esr.common.model.lookup.POWDataSource 
{
    private static final long serialVersionUID = 445147924128052012L;
}
