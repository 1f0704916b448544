/*
 * Declares lookups of person merge records by primary and deprecated person id keys, and listings
 * of merges that are not yet completed. Some of these listings are paginated through
 * SearchQueryInfo and may raise MaxRecordsExceededException.
 */
package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.PersonMergeInfo;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.List;

public interface PersonMergeDAO
    extends DAOOperations
{
    PersonMergeInfo getPersonMergeInfo(PersonIdEntityKey personIdEntityKey)
        throws DAOException;

    /**
     * Returns a single merge record for the id pair, while findByPrimaryDeprecatedIds returns a
     * list for the same pair.
     */
    PersonMergeInfo findByPersonIds(PersonIdEntityKey primaryPersonId, PersonIdEntityKey deprecatedPersonId)
        throws DAOException;
    
    List findByPrimaryDeprecatedIds(PersonIdEntityKey primaryPersonId, PersonIdEntityKey deprecatedPersonId)
    	throws DAOException;    

    List loadAllNotCompleted() throws DAOException;

    List loadAllNotCompleted(SearchQueryInfo searchQueryInfo)
        throws DAOException, MaxRecordsExceededException;

    /**
     * Narrows the not-completed listing to the given primary person keys, paginated like the
     * previous method.
     */
    List findNotCompletedByPrimaryPersonEntityKeys(List primaryPersonEntityKeys,
                                                   SearchQueryInfo searchQueryInfo)
        throws DAOException, MaxRecordsExceededException;
    
    PersonMergeInfo getPersonMergeInfoByDeprecatedId(PersonIdEntityKey deprecatedPersonId)
        throws DAOException;    
}
