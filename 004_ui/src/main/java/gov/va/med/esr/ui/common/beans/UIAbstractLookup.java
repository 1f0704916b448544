package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * A lookup of the UI alone, made of a code and a description rather than read from the database.
 */
public abstract class UIAbstractLookup extends AbstractNamedLookup
{
    private static final long serialVersionUID = -3158290467353180717L;

    /**
     * Code and description are set once here, and subclasses pass the fixed values of their
     * entries.
     */
    protected UIAbstractLookup(String code, String description)
    {
        super();
        setCode(code);
        setDescription(description);
    }
}
