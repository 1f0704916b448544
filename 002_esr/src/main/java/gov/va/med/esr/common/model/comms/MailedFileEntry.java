package gov.va.med.esr.common.model.comms;

/**
 * Data object for mailed entries of the AAC address file. The rows have the eleven fields of the
 * Comm Center mailed file, so an entry is also a CcMailedFileEntry; the second field, the
 * communication id, is the letter's bar code, and the mailed date is MMddyyyy.
 */
public class MailedFileEntry extends CcMailedFileEntry {

    private static final long serialVersionUID = -263088480905814183L;

    public MailedFileEntry(String formNumber, String barCode, String icn, String personName, String addressLine1,
            String addressLine2, String city, String stateOrProvince, String zipOrPostalCode, String emailAddress,
            String mailedDate) {
        // barCode goes second, the position the parent keeps as the communication id. getBarCode
        // reads it back from there.
        super(formNumber, barCode, icn, personName, addressLine1, addressLine2, city, stateOrProvince,
                zipOrPostalCode, emailAddress, mailedDate);
    }

    public String getBarCode() {
        return getCommunicationId();
    }
}
