/*
 * Holds one result row with a selected flag, which ValueListActionUtils sets from the request's
 * selected row indexes.
 */
package gov.va.med.fw.ui.valuelist;

import java.io.Serializable;

/**
 * A result row with its selected state.
 */
public class DefaultSelectableResult implements SelectableResult, Serializable {

    private static final long serialVersionUID = 2129934096722613218L;

    private Object result;
    /**
     * Starts false, and only setSelected changes it.
     */
    private boolean selected;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
