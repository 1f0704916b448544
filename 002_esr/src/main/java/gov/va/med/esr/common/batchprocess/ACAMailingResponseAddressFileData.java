package gov.va.med.esr.common.batchprocess;

/**
 * A row of the mail center's ACA confirmation file: a 1095-B letter was mailed. Same record format
 * as the print vendor's confirmation file; the unique id is letterKey-formKey, the keys of the
 * two correspondence records mailed.
 */
public class ACAMailingResponseAddressFileData extends PVMailingResponseConfirmationFileData {

    /**
     * Adds no fields; the print vendor's class parses and lays out the record.
     */
    private static final long serialVersionUID = 2955613190436826141L;
}
