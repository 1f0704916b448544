package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Set;

/**
 * Keeps the enrollment group threshold (EGT) settings.
 */
public interface EGTService extends Serializable {

    /**
     * The setting in effect now; settings still to come come from getFutureEGTSettings.
     */
    public EGTSetting getCurrentEGTSetting() throws ServiceException;

    /**
     * The settings whose effective date is still to come.
     */
    public Set getFutureEGTSettings() throws ServiceException;

    /**
     * Returns the setting as it was saved.
     */
    public EGTSetting updateEGTSetting(EGTSetting setting) throws ServiceException;
}
