package gov.va.med.fw.validation;

/**
 * A validation failure tied to one field. The context info names the functional group the
 * failure belongs to, and the work list flag tells whether a work item should be opened for it.
 */
public class ValidationFieldMessage extends ValidationMessage
{
    private static final long serialVersionUID = -1402358264620150457L;

    private String fieldName;

    private String contextInfo;

    private boolean createWkList;

    public ValidationFieldMessage(String fieldName, String key, Object[] values, String identifier,
            String contextInfo, boolean createWkList)
    {
        // Key, values and identifier are kept by ValidationMessage, whose toString shows none of
        // the three fields added here.
        super(key, values, identifier);
        this.fieldName = fieldName;
        this.contextInfo = contextInfo;
        // Nothing checks these values; a null field name or context info is stored as given.
        this.createWkList = createWkList;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public String getContextInfo()
    {
        return contextInfo;
    }

    public boolean isCreateWkList()
    {
        return createWkList;
    }
}
