package gov.va.med.fw.conversion;

import gov.va.med.fw.model.AbstractEntity;

/**
 * Copies entities, for example to move a record from one person to another.
 */
public interface CopyService
{
    /**
     * @return a new entity holding a copy of the source's data
     */
    public AbstractEntity getCopy(AbstractEntity source) throws CopyServiceException;

    /**
     * Copies the data of the source onto the target.
     */
    public void copy(Object source, Object target) throws CopyServiceException;
}
