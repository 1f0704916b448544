package gov.va.med.fw.ui.valuelist;

/**
 * A result row that the user can select.
 */
public interface SelectableResult {

    Object getResult();

    void setResult(Object result);

    /**
     * ValueListActionUtils sets this from the row indexes the request selects.
     */
    boolean isSelected();

    void setSelected(boolean selected);
}
