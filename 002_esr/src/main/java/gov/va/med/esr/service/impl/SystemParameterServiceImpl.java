package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import org.apache.commons.lang.Validate;

/**
 * Reads and updates the system parameters (table SYSTEM_PARAMETER) through systemParameterDAO. The
 * default handbook release control is the value of the parameter
 * SystemParameter.DEFAULT_HANDBOOK_BATCH_RELEASE_CONTROL_NUMBER.
 */
public class SystemParameterServiceImpl extends AbstractComponent implements SystemParameterService {

    private static final long serialVersionUID = -3390873468305620712L;

    private SystemParameterDAO systemParameterDAO = null;

    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        // Without a DAO the bean fails when the context starts, not on its first read.
        Validate.notNull(systemParameterDAO, "systemParameterDAO is required");
    }

    /**
     * The parameter of that name, or null when there is none.
     */
    public SystemParameter getByName(String name) throws ServiceException {
        try {
            return systemParameterDAO.getByName(name);
        } catch (DAOException e) {
            throw new ServiceException("Failed to read the system parameter " + name, e);
        }
    }

    /**
     * The value of the default handbook batch release control parameter.
     *
     * @throws ServiceException when the parameter is not stored
     */
    public String getHandBookReleaseCtl() throws ServiceException {
        return getRequiredParameter(SystemParameter.DEFAULT_HANDBOOK_BATCH_RELEASE_CONTROL_NUMBER).getValue();
    }

    /**
     * Stores the release control as the value of the default handbook batch release control
     * parameter.
     *
     * @throws ServiceException when the parameter is not stored, or the value is longer than the
     *         parameter's data length
     */
    public void updateDefaultHandBookReleaseCtl(String releaseControl) throws ServiceException {
        SystemParameter parameter = getRequiredParameter(SystemParameter.DEFAULT_HANDBOOK_BATCH_RELEASE_CONTROL_NUMBER);
        Integer dataLength = parameter.getDataLength();
        // The length is only checked when the parameter states a positive data length. A null, 0
        // or negative length means no check. For example, with a length of 10 an 11-character
        // value is refused. A null release control passes and is stored as null.
        if (releaseControl != null && dataLength != null && dataLength.intValue() > 0
            && releaseControl.length() > dataLength.intValue()) {
            throw new ServiceException("The release control " + releaseControl + " is longer than the "
                + dataLength + " characters the parameter " + parameter.getName() + " holds");
        }
        // The value is set on the loaded parameter before the update, so when the update fails
        // that object still holds the new value.
        parameter.setValue(releaseControl);
        try {
            systemParameterDAO.update(parameter);
        } catch (DAOException e) {
            throw new ServiceException("Failed to update the system parameter " + parameter.getName(), e);
        }
        if (logger.isInfoEnabled()) {
            logger.info("Default handbook batch release control set to " + releaseControl);
        }
    }

    private SystemParameter getRequiredParameter(String name) throws ServiceException {
        SystemParameter parameter = getByName(name);
        // A missing parameter ends the call here, so the handbook methods never read a value from
        // null.
        if (parameter == null) {
            throw new ServiceException("The system parameter " + name + " is not stored");
        }
        return parameter;
    }

    public SystemParameterDAO getSystemParameterDAO() {
        return systemParameterDAO;
    }

    public void setSystemParameterDAO(SystemParameterDAO systemParameterDAO) {
        this.systemParameterDAO = systemParameterDAO;
    }
}
