/*
 * Marks that a person's financial information for one income year is being processed. It holds
 * only the person and the year, both null until set and not checked.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Financial information of a person being processed for an income year.
 */
public class InProcessFinancialInfo extends AbstractKeyedEntity {

    private static final long serialVersionUID = -737634239057420677L;

    private Person person = null;
    private Integer incomeYear = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }
}
