/*
 * Form bean for the signature view page that keeps a list of indexed dates with whole-list and
 * per-index accessors.
 */
package gov.va.med.esr.ui.signature.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.Date;
import java.util.List;

/**
 * ActionForm bean for the signature view page.
 */

public class SignatureViewForm
    extends AbstractForm
{
    private static final long serialVersionUID = 7069943584136449095L;

    private List dateIndexed;
    
    public SignatureViewForm() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.fw.ui.struts.AbstractForm#createValueObject()
     */
    protected AbstractEntity createValueObject() {
        return new Person();
    }

    
    public List getDateIndexedList() {
		return dateIndexed;
	}
	public void setDateIndexedList(List dateIndexed) {
		this.dateIndexed = dateIndexed;
	}
	public Date getDateIndexed(int index) {
		// Throws if the list was never set or the index is out of range, and ClassCastException if
		// the element is not a Date.
		return (Date) dateIndexed.get(index);
	}
	public void setDateIndexed(int index, Date dateIndexed) {
		// Stores through the inherited setElement helper rather than writing into the list
		// directly.
		setElement(this.dateIndexed, index, dateIndexed);
	}
}
