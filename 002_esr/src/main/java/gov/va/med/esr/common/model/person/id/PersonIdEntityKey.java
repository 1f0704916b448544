package gov.va.med.esr.common.model.person.id;

import java.math.BigDecimal;

/**
 * The key of a person by its internal person id.
 */
public interface PersonIdEntityKey extends PersonEntityKey {

    /**
     * The internal id the person is looked up by.
     */
    BigDecimal getPersonId();
}
