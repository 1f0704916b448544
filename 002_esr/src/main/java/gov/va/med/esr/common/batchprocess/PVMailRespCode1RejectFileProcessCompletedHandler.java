package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.ExceptionWriterProcessCompletedHandler;

/**
 * Completion handler of the print vendor response file of code 1 rejects (PVMailingResponseCode1RejectFileProcess): writes the
 * exception data to the exception file, part by part while the spawned tasks run and the rest
 * when the run ends.
 */
public class PVMailRespCode1RejectFileProcessCompletedHandler extends ExceptionWriterProcessCompletedHandler {
}
