package gov.va.med.esr.common.model.comms;

/**
 * Data object for returned-by-post-office entries in the ESR Comm Center input file. The rows have
 * the eleven fields of the mailed file; the last one holds the date the mail came back.
 */
public class CcReturnedByUSPSFileEntry extends CcMailedFileEntry {

    private static final long serialVersionUID = 354387638894930323L;

    public CcReturnedByUSPSFileEntry(String formNumber, String communicationId, String icn, String personName,
            String addressLine1, String addressLine2, String city, String stateOrProvince, String zipOrPostalCode,
            String emailAddress, String returnedDate) {
        // returnedDate fills the last of the eleven fields, the one a mailed entry uses for its
        // date.
        super(formNumber, communicationId, icn, personName, addressLine1, addressLine2, city, stateOrProvince,
                zipOrPostalCode, emailAddress, returnedDate);
    }
}
