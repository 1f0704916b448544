package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.rule.service.AssociationRuleService;
import gov.va.med.esr.service.AssociationService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * Keeps a person's associations (next of kin, emergency contacts, designees). The interface
 * declares no operations (the screens and EJB beans that hold the service call none), so this
 * bean only gives its holders a service to inject. It is wired with the collaborators an
 * association change goes through: the person service that loads and saves the person, and the
 * association rule service (bean associationRuleService) that applies the changed associations.
 */
public class AssociationServiceImpl extends AbstractComponent implements AssociationService {

    private static final long serialVersionUID = -4410928376501928374L;

    /**
     * The container sets both collaborators through the setters. Until then they are null, and
     * nothing here checks them.
     */
    private PersonService personService = null;

    /**
     * Only held and handed out by the accessors below. No method here calls it.
     */
    private AssociationRuleService associationRuleService = null;

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public AssociationRuleService getAssociationRuleService() {
        return associationRuleService;
    }

    public void setAssociationRuleService(AssociationRuleService associationRuleService) {
        this.associationRuleService = associationRuleService;
    }
}
