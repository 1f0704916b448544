package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.util.CommsLetterConstants;

import java.util.List;

/**
 * Builds the letter request records of one letter, in the layout of the mail center the letter is
 * printed at: the community care record for letters printed by the letters vendor, the AAC letter
 * records (see AbstractLetterFormatter) for all others.
 */
public class DocumentBuilder {

    /**
     * An anonymous subclass with no overrides gives the plain AAC layout. It holds no state, so
     * one instance serves every call.
     */
    private static final IFormatter AAC_FORMATTER = new AbstractLetterFormatter() {
    };

    /**
     * @return the records (String): the first for the veteran, then one per POA copy
     * @throws InsufficientDataException if the form, the transmission or the mailing address is
     *         missing
     */
    public List build(Person person, GenerateValues inputValues) throws InsufficientDataException {
        // Checked before a layout is chosen, so both layouts can rely on these two values.
        if (inputValues.getFormNumber() == null || inputValues.getTransmission() == null) {
            throw new InsufficientDataException("A letter needs a form number and a transmission");
        }
        // Only this mail center uses the community care layout. That layout also needs the comms
        // log entry and the template, which the AAC layout does not require.
        if (CommsLetterConstants.MAIL_CENTER_ESVCLETTERS.equals(inputValues.getPrintLocationCd())) {
            if (inputValues.getCommsLog() == null || inputValues.getOrigTemplate() == null) {
                throw new InsufficientDataException("A letter request needs its comms log entry and template");
            }
            return CCLetterRequestFormatter.getInstance().format(person, inputValues);
        }
        return AAC_FORMATTER.format(person, inputValues);
    }
}
