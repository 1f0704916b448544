/*
 * Declares the handling of future discharge records: processing matured dates, removing, saving
 * and evicting FutureDischarge objects, and reading their history by a military service key.
 * Failures surface as DAOException rather than ServiceException, and
 * processMaturedFutureDischargeDates declares no exception at all.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;

import java.util.List;
import java.util.Set;

public interface FutureDischargeDateService
{

    void processMaturedFutureDischargeDates();

    void removeFutureDischargeDate( FutureDischarge futureDischargeDate)
        throws DAOException;

    void saveFutureDischarge( FutureDischarge futureDischarge )
        throws DAOException;


    void evictFutureDischarges( Set<FutureDischarge> futureDischarges)
        throws DAOException;

    List<FutureDischargeHistory> getFutureDischargeFromHistoryByMilitaryServiceId(EntityKey key)
        throws DAOException;

}
