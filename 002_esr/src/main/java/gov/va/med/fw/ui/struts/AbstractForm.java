package gov.va.med.fw.ui.struts;

import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * Base of the application's form beans.
 */
public abstract class AbstractForm extends ActionForm {

    private static final long serialVersionUID = -3390567452436893924L;

    /**
     * Sets an element of an indexed property's list, growing the list (with nulls) up to the index
     * first.
     */
    protected void setElement(List list, int index, Object element) {
        // Size 2 and index 4 add nulls at 2, 3 and 4, then set 4; a negative index still throws.
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, element);
    }
}
