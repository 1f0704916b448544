package gov.va.med.esr.service.external;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.external.person.ServiceConnectionAwardInfo;

/**
 * Builds the service connection award that external systems get for a person.
 */
public interface ServiceConnectionAwardFactory {

    /**
     * In ServiceConnectionAwardFactoryImpl, a null person or a person with no award yields null.
     */
    public ServiceConnectionAwardInfo buildServiceConnectionAward(Person person);
}
