package gov.va.med.esr.common.persistent.comms;

import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.List;

/**
 * Data access for communication (letter) templates.
 */
public interface CommsTemplateDAO extends DAOOperations
{
    /**
     * @param formNumber the form number code of the letter, e.g. "742-650"
     * @return the CommsTemplate entities of that form number; empty when there is none
     * @throws DAOException when the templates can not be read
     */
    public List findTemplateListByFormNumber(String formNumber) throws DAOException;
}
