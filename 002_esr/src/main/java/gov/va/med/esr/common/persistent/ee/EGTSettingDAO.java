package gov.va.med.esr.common.persistent.ee;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.Date;
import java.util.Set;

/**
 * Data access for enrollment group threshold (EGT) settings.
 */
public interface EGTSettingDAO extends DAOOperations
{
    /**
     * @return the setting in force now, or null
     */
    public EGTSetting getActive() throws DAOException;

    /**
     * @return the setting in force on the given date, or null
     */
    public EGTSetting getActive(Date asOf) throws DAOException;

    /**
     * @return the settings that take effect in the future; empty when there are none
     */
    public Set getFutureEGTSettings() throws DAOException;
}
