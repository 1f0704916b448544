package gov.va.med.esr.ui.common.beans;

/**
 * History row holding a label key with current and previous display values. It is marked as a
 * non-formatting row.
 */
public class FieldHistoryInfo extends TableRow
{
    private static final long serialVersionUID = 1395855841554809907L;
    private String labelKey=null;
    private String currentValue=null;
    private String previousValue=null;
    
    /**
     * Constructor.
     */
    public FieldHistoryInfo(String labelKey, String currentValue, String previousValue)
    {
        // False marks this as a data row, unlike FormattingTableRow.
        super(false);
        this.labelKey = labelKey;
        
        // Permanent and temporary address types are shown as mailing addresses
        if ("history.simpleAddress.type".equals(labelKey))
        {
            if (currentValue != null && 
                    (currentValue.contains("Permanent") || currentValue.contains("Temporary")))
            {
                currentValue = currentValue + " Mailing";
            }
            if (previousValue != null && 
                    (previousValue.contains("Permanent") || previousValue.contains("Temporary")))
            {
                previousValue = previousValue + " Mailing";
            }
        }
        this.currentValue = currentValue;
        this.previousValue = previousValue;
    }
    /**
     * @return Returns the currentValue.
     */
    public String getCurrentValue()
    {
        return currentValue;
    }
    /**
     * @param currentValue The currentValue to set.
     */
    public void setCurrentValue(String currentValue)
    {
        // The setters skip the Mailing suffix rule and store values as given.
        this.currentValue = currentValue;
    }
    /**
     * @return Returns the labelKey.
     */
    public String getLabelKey()
    {
        return labelKey;
    }
    /**
     * @param labelKey The labelKey to set.
     */
    public void setLabelKey(String labelKey)
    {
        this.labelKey = labelKey;
    }

    /**
     * @return Returns the previousValue.
     */
    public String getPreviousValue()
    {
        return previousValue;
    }

    /**
     * @param previousValue The previousValue to set.
     */
    public void setPreviousValue(String previousValue)
    {
        this.previousValue = previousValue;
    }
    
     
}
