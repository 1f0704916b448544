package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.PersonMergeInfo;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.persistent.person.PersonMergeDAO;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

/**
 * Answers questions about person merges from the stored merge records (PersonMergeInfo, through
 * the personMergeDAO). A merge record names a primary person and the deprecated one; it is kept
 * while its merge is open.
 */
public class PersonMergeServiceImpl extends AbstractComponent implements PersonMergeService
{
    /**
     * Serialised form version for this class; changing it makes instances serialised before the
     * change unreadable.
     */
    private static final long serialVersionUID = 5514783032204710551L;

    private PersonMergeDAO personMergeDAO = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(personMergeDAO, "A personMergeDAO must be configured");
    }

    /**
     * True when a merge record names the person, as the deprecated person of a merge or as the
     * primary person of a merge that is still pending (the batch processes that ask skip such a
     * person).
     */
    public boolean hasDeprecatedRecord(PersonEntityKey personKey) throws ServiceException
    {
        // A null key or null key value answers false without asking the DAO, so callers need not
        // check first.
        if (personKey == null || personKey.getKeyValue() == null)
        {
            return false;
        }
        try
        {
            PersonMergeInfo info = personMergeDAO.getPersonMergeInfo(toPersonIdKey(personKey));
            // Any merge record found counts; the role the person has in it is not examined here.
            return info != null;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to find the merge records of person " + personKey.getKeyValueAsString(), e);
        }
    }

    /**
     * Turns any person key into the person id key the DAO takes; a key already of that type is
     * passed on as it is.
     */
    private static PersonIdEntityKey toPersonIdKey(PersonEntityKey personKey)
    {
        if (personKey instanceof PersonIdEntityKey)
        {
            return (PersonIdEntityKey)personKey;
        }
        Serializable value = personKey.getKeyValue();
        // Any other value is parsed from its text, e.g. a Long 42 becomes BigDecimal 42. Text that
        // is not a number throws NumberFormatException, which the caller passes on unwrapped.
        return new PersonIdEntityKeyImpl(value instanceof BigDecimal ? (BigDecimal)value : new BigDecimal(value.toString()));
    }

    public PersonMergeDAO getPersonMergeDAO()
    {
        return personMergeDAO;
    }

    public void setPersonMergeDAO(PersonMergeDAO personMergeDAO)
    {
        this.personMergeDAO = personMergeDAO;
    }
}
