package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.util.LetterFormatHelper;

import java.math.BigDecimal;

/**
 * Data of an SSN letter: besides the veteran data, the veteran's official SSN.
 */
public class SsnTransmission extends GeneralTransmission {

    private static final long serialVersionUID = -1206348176540733498L;

    public SsnTransmission(Person person, BigDecimal workflowCaseId) {
        super(person, workflowCaseId);
    }

    /**
     * @return the official SSN without separators
     */
    protected String[] getLetterData() {
        // A person with no official SSN passes null to toAACSsn rather than failing here.
        String ssn = (getPerson().getOfficialSsn() == null) ? null : getPerson().getOfficialSsn().getSsnText();
        // The letter data is a single value, the SSN.
        return new String[] {LetterFormatHelper.toAACSsn(ssn)};
    }
}
