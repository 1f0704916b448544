package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.ExportSnapshot;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.Date;

/**
 * Data access for the export snapshots that mark how far the letter requests were exported.
 */
public interface ExportSnapshotDAO extends DAOOperations
{
    /**
     * @return a new snapshot holding the latest print request id now (not yet stored)
     */
    public ExportSnapshot getCurrentSnapshot() throws DAOException;

    /**
     * @return the last stored snapshot, or null when none was stored yet
     */
    public ExportSnapshot getPreviousSnapshot() throws DAOException;

    /**
     * @return the first snapshot stored on the given day, or null when there is none
     */
    public ExportSnapshot getFirstSnapshotOnDate(Date date) throws DAOException;

    /**
     * Stores the snapshot.
     */
    public void insert(ExportSnapshot snapshot) throws DAOException;
}
