package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.util.LetterFormatHelper;

import java.math.BigDecimal;

/**
 * Data of an enrollment letter: besides the veteran data, the veteran's priority group, the income
 * year of the current income test and the income threshold of that year.
 */
public class EnrollTransmission extends GeneralTransmission {

    private static final long serialVersionUID = 2731506329648810617L;

    private String mostRecentNonNullPriorityLevel;
    private IncomeTest localIncomeTest;
    private BigDecimal incomeThreshold;

    public EnrollTransmission(Person person, BigDecimal workflowCaseId) {
        super(person, workflowCaseId);
    }

    /**
     * @return the priority group, the income year and the income threshold (as a dollar amount)
     */
    protected String[] getLetterData() {
        // Without a current income test, the income year field is empty.
        Integer incomeYear = (localIncomeTest == null) ? null : localIncomeTest.getIncomeYear();
        // The order must match the fields the letter expects: priority group, income year, then
        // threshold. The threshold is rounded half up to whole dollars, so 34567.50 becomes 34568.
        return new String[] {LetterFormatHelper.getString(mostRecentNonNullPriorityLevel),
            incomeYear == null ? "" : incomeYear.toString(),
            LetterFormatHelper.ToDollarAmount(incomeThreshold, 0, BigDecimal.ROUND_HALF_UP)};
    }

    public void setMostRecentNonNullPriorityLevel(String mostRecentNonNullPriorityLevel) {
        this.mostRecentNonNullPriorityLevel = mostRecentNonNullPriorityLevel;
    }

    public void setLocalIncomeTest(IncomeTest localIncomeTest) {
        this.localIncomeTest = localIncomeTest;
    }

    public void setIncomeThreshold(BigDecimal incomeThreshold) {
        this.incomeThreshold = incomeThreshold;
    }
}
