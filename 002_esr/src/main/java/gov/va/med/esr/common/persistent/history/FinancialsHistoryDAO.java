package gov.va.med.esr.common.persistent.history;

import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.service.impl.FinancialsChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * History of the financial data of a person, kept per income year.
 */
public interface FinancialsHistoryDAO extends HistoryDAO
{
    /**
     * @return the Set of FinancialsChangeEvents of the income year
     */
    public Set getHistoryChangeTimes(EntityKey entityKey, Integer incomeYear) throws DAOException;

    /**
     * Reads the historical financial state at the time of the given change event.
     */
    public HistoricalInfo getHistoryByChangeTime(FinancialsChangeEvent changeEvent) throws DAOException;

    /**
     * @return the income test the given (converted) test was converted from, or null
     */
    public IncomeTest findConversionBaseTest(IncomeTest incomeTest) throws DAOException;

    /**
     * @return the income test statuses recorded for the history row, used to reverse an IVM test
     */
    public List getIncomeTestStatusesForIVMReversal(Serializable baseHistoryId) throws DAOException;
}
