package gov.va.med.esr.common.batchprocess;

/**
 * A row of the mail center's ACA file of 1095-B letters the post office returned. Same record
 * format as the print vendor's file of returned letters; the unique id is letterKey-formKey, the
 * keys of the two correspondence records.
 */
public class ACAMailingResponseUSPSFileData extends PVMailingResponseReturnedByUSPSFileData {

    /**
     * Adds no fields; the print vendor's class parses and lays out the record.
     */
    private static final long serialVersionUID = -4406529741326902551L;
}
