package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.person.Person;

import java.util.List;

/**
 * Formats the letter request records of one letter.
 */
public interface IFormatter {

    /**
     * @return the records of the letter (String), the first for the veteran
     */
    List<String> format(Person person, GenerateValues inputValues) throws InsufficientDataException;
}
