package gov.va.med.esr.ui.common.beans;

import java.io.Serializable;

/**
 * Holder object for a row that will be displayed on a "table".
 */
public class TableRow implements Serializable
{
    private static final long serialVersionUID = -2381175417148771747L;
    private boolean formattingChange = false;
    /**
     * Constructor.
     * @param formattingChange
     */
    public TableRow(boolean formattingChange)
    {
        this.formattingChange = formattingChange;
    }
    
    /**
     * @return Returns the formattingChange.
     */
    public boolean isFormattingChange()
    {
        return formattingChange;
    }
    /**
     * @param formattingChange The formattingChange to set.
     */
    public void setFormattingChange(boolean formattingChange)
    {
        this.formattingChange = formattingChange;
    }
}
