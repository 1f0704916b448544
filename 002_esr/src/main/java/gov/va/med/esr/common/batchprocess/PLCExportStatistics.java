package gov.va.med.esr.common.batchprocess;

/**
 * Counts of one PLC letter export run: the same pending and closed counts as a CC letter export.
 */
public class PLCExportStatistics extends CCExportStatistics {

    /**
     * Own version id, kept apart from the id of CCExportStatistics.
     */
    private static final long serialVersionUID = -1957108420386151402L;
}
