package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Form of the person overview: the person, with the histories of the handbooks mailed and of the
 * benefits at a glance.
 */
public class PersonOverviewForm extends AbstractForm
{
    private static final long serialVersionUID = 1170367355123599418L;

    private Person person = null;
    /**
     * Both lists start empty, not null, so the page can list them before a conversion; the setters
     * keep whatever list is given, null included.
     */
    private List handbookHistory = new ArrayList();
    private List benefitGlanceHistory = new ArrayList();

    public Person getPerson() { return person; }
    public void setPerson(Person person) { this.person = person; }

    public List getHandbookHistory() { return handbookHistory; }
    public void setHandbookHistory(List handbookHistory) { this.handbookHistory = handbookHistory; }

    public List getBenefitGlanceHistory() { return benefitGlanceHistory; }
    public void setBenefitGlanceHistory(List benefitGlanceHistory) { this.benefitGlanceHistory = benefitGlanceHistory; }
}
