package gov.va.med.esr.common.persistent.ee;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

/**
 * Data access for the files attached to VOA applications. The finders return null, not an empty
 * list, when nothing matches.
 */
public interface VoaFileAttachmentDAO extends DAOOperations
{
    /**
     * Returns null, not an empty list, when the person has no attachments. Check before iterating.
     */
    public List findVoaAttachmentByPersonId(BigDecimal personId) throws DAOException;

    /**
     * Same null-when-none rule as the person finder.
     */
    public List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws DAOException;

    public void updateAttachmentAttributes(VoaFileAttachment attachment) throws DAOException;

    /**
     * Links the attachments of the application sent in the message of that control id to the
     * person.
     */
    public void updateVoaAttachmentWithPersonId(String msgControlId, BigDecimal personId) throws DAOException;
}
