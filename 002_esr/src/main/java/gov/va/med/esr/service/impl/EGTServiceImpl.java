/*
 * Wraps calls to egtSettingDAO to read the active setting and the future settings and to store
 * one, turning each DAOException into a ServiceException that keeps the cause. updateEGTSetting
 * checks its input before it stores anything: a null setting is a plain ServiceException and a
 * missing effective date is a ValidationServiceException with a field message; only then does it
 * save and flush.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.persistent.ee.EGTSettingDAO;
import gov.va.med.esr.service.EGTService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationFieldMessage;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import java.util.Set;

/**
 * Keeps the enrollment group threshold (EGT) settings through the egtSettingDAO: the setting in
 * force now, the settings still to come, and new or changed settings.
 */
public class EGTServiceImpl extends AbstractComponent implements EGTService {

    private static final long serialVersionUID = -3356197010834981283L;

    /**
     * The only collaborator; every method goes through it.
     */
    private EGTSettingDAO egtSettingDAO = null;

    public EGTSetting getCurrentEGTSetting() throws ServiceException {
        try {
            return egtSettingDAO.getActive();
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the current EGT setting", e);
        }
    }

    public Set getFutureEGTSettings() throws ServiceException {
        try {
            return egtSettingDAO.getFutureEGTSettings();
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the future EGT settings", e);
        }
    }

    /**
     * Stores the setting (a new one or a changed one) and returns it.
     */
    public EGTSetting updateEGTSetting(EGTSetting setting) throws ServiceException {
        if (setting == null) {
            throw new ServiceException("No EGT setting given");
        }
        // The field message names effectiveDate with the key errors.required and the argument
        // "Effective date", so the caller can mark that field.
        if (setting.getEffectiveDate() == null) {
            ValidationMessages messages = new ValidationMessages();
            messages.add(new ValidationFieldMessage("effectiveDate", "errors.required", new Object[] {"Effective date"},
                null, null, false));
            throw new ValidationServiceException(messages);
        }
        try {
            egtSettingDAO.saveObject(setting);
            // The flush sends the pending write within this call, so a database error is reported
            // here and wrapped below.
            egtSettingDAO.flush();
            return setting;
        } catch (DAOException e) {
            throw new ServiceException("Cannot save the EGT setting", e);
        }
    }

    public EGTSettingDAO getEgtSettingDAO() {
        return egtSettingDAO;
    }

    public void setEgtSettingDAO(EGTSettingDAO egtSettingDAO) {
        this.egtSettingDAO = egtSettingDAO;
    }
}
