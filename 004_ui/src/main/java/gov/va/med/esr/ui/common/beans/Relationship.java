/*
 * Shares its simple name with the model Relationship it extends, and adds nothing.
 */
package gov.va.med.esr.ui.common.beans;

/**
 * Relationship data bean.
 */

public class Relationship extends gov.va.med.esr.common.model.lookup.Relationship
{
    private static final long serialVersionUID = 276330375421053273L;

}
