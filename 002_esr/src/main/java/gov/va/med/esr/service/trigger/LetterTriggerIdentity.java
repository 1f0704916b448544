/*
 * Identifies a letter request by its template and optional recipient category instead of by
 * destination, target and dispatch, which stay null because the no-argument base constructor is
 * used. Its name, returned by the inherited getName, is built only from these two fields.
 */
package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Which letter a letter trigger event asks for: its template (form) and, when given, whom it is
 * for (veteran, spouse or dependent).
 */
public class LetterTriggerIdentity extends CommonTriggerIdentity {

    private static final long serialVersionUID = -3612637519930106548L;

    private final ComLetterTemplateType dataType;
    private final LetterTrigger.CategoryType categoryType;

    public LetterTriggerIdentity(ComLetterTemplateType dataType) {
        this(dataType, null);
    }

    public LetterTriggerIdentity(ComLetterTemplateType dataType, LetterTrigger.CategoryType categoryType) {
        this.dataType = dataType;
        this.categoryType = categoryType;
    }

    /**
     * The letter's template.
     */
    public ComLetterTemplateType getDataType() {
        return dataType;
    }

    public LetterTrigger.CategoryType getCategoryType() {
        return categoryType;
    }

    /**
     * A template code C with category V gives "LETTER-C-V"; without a category the dash is dropped
     * ("LETTER-C"), and a null template gives "LETTER-".
     */
    protected String buildName() {
        return "LETTER-" + (dataType == null ? "" : dataType.getCode())
            + (categoryType == null ? "" : "-" + categoryType.getName());
    }

    protected void buildToString(ToStringBuilder builder) {
        super.buildToString(builder);
        builder.append("dataType", dataType).append("categoryType", categoryType);
    }
}
