package gov.va.med.esr.common.batchprocess.datasync;

import gov.va.med.fw.batchprocess.ExceptionWriterProcessCompletedHandler;

/**
 * Completion handler of the HEC legacy data synchronization consumer: writes the exception data to
 * the exception file, part by part while the run goes on and the rest when it ends.
 */
public class HECLegacyDataSynchronizationConsumerProcessCompletedHandler extends ExceptionWriterProcessCompletedHandler {
}
