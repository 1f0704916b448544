package gov.va.med.esr.service.impl;

import gov.va.med.fw.model.EntityKey;

import java.util.Date;

/**
 * A change of a person's financial data for one income year.
 */
public class FinancialsChangeEvent extends ChangeEvent {

    private static final long serialVersionUID = -2291016466113745316L;

    /**
     * The income year the change belongs to. The constructor does not check it, so it may be null.
     */
    private final Integer incomeYear;

    public FinancialsChangeEvent(Date timeStamp, EntityKey entityKey, Integer incomeYear) {
        super(timeStamp, entityKey);
        this.incomeYear = incomeYear;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }
}
