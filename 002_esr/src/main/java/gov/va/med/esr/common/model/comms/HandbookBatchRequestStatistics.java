package gov.va.med.esr.common.model.comms;

/**
 * Counts of the handbook batch requests released on a date, as the handbook service reports them.
 */
public class HandbookBatchRequestStatistics {
}
