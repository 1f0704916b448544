package gov.va.med.esr.common.batchprocess;

/**
 * A row of the mail center's ACA code 1 reject file: a 1095-B letter was not mailed because of its
 * address. Same record format as the print vendor's code 1 reject file; the unique id is
 * letterKey-formKey, the keys of the two correspondence records.
 */
public class ACAMailingResponseCode1RejectFileData extends PVMailingResponseCode1RejectFileData {

    /**
     * Adds no fields; the print vendor's class parses and lays out the record.
     */
    private static final long serialVersionUID = -8019532471664018243L;
}
