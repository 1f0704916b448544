package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationMessages;

import java.io.Serializable;

/**
 * Validates incoming data against the validation rules before the business rules run.
 */
public interface RuleValidationService extends Serializable
{
    /**
     * @param isUpdateFromGUI whether the association was edited on a screen
     * @return the messages of the failed checks; empty when the association is valid
     */
    public ValidationMessages validateAssociation(Association association, Person onFile, Person pristine,
        boolean isUpdateFromGUI) throws ServiceException;
}
