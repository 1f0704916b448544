package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.ExceptionWriterProcessCompletedHandler;

/**
 * Completion handler of the print vendor response file of mail returned by USPS (PVMailingResponseReturnedByUSPSFileProcess): writes the
 * exception data to the exception file, part by part while the spawned tasks run and the rest
 * when the run ends.
 */
public class PVMailRespReturnedByUSPSFileProcessCompletedHandler extends ExceptionWriterProcessCompletedHandler {
}
