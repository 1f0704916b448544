package gov.va.med.esr.service;

import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Reads and updates the system parameters.
 */
public interface SystemParameterService extends Serializable {

    public SystemParameter getByName(String name) throws ServiceException;

    /**
     * The default handbook release control code.
     */
    public String getHandBookReleaseCtl() throws ServiceException;

    /**
     * Changes the value that getHandBookReleaseCtl returns.
     */
    public void updateDefaultHandBookReleaseCtl(String releaseControl) throws ServiceException;
}
