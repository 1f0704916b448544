package gov.va.med.esr.common.batchprocess;

/**
 * A row of the mail center's ACA error file: a 1095-B letter could not be printed because of a
 * field. Same record format as the print vendor's error file; the unique id is letterKey-formKey,
 * the keys of the two correspondence records.
 */
public class ACAMailingResponseErrorFileData extends PVMailingResponseErrorFileData {

    /**
     * Adds no fields; the print vendor's class parses and lays out the record.
     */
    private static final long serialVersionUID = 7462213018755318270L;
}
