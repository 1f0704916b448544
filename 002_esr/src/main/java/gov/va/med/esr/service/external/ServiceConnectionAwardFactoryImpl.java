package gov.va.med.esr.service.external;

import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.external.person.ServiceConnectionAwardInfo;

import java.io.Serializable;

/**
 * Builds the service connection award external systems get for a person from the person's
 * service connection award: the service connected indicator, percentage and unemployability.
 * A person without an award gets none (null).
 */
public class ServiceConnectionAwardFactoryImpl implements ServiceConnectionAwardFactory, Serializable {

    private static final long serialVersionUID = 8121938273624112270L;

    public ServiceConnectionAwardInfo buildServiceConnectionAward(Person person) {
        // A null person is handled like a person with no award, so no exception is thrown.
        ServiceConnectionAward award = person == null ? null : person.getServiceConnectionAward();
        if (award == null) {
            // Callers get null here, not an empty info, and must check for it.
            return null;
        }
        ServiceConnectionAwardInfo info = new ServiceConnectionAwardInfo();
        // The three values are copied as they are read, with no conversion or defaults.
        info.setServiceConnectedIndicator(award.getServiceConnectedIndicator());
        info.setServiceConnectedPercentage(award.getServiceConnectedPercentage());
        info.setUnemployable(award.getUnemployable());
        return info;
    }
}
