package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.esr.common.builder.datatype.metadata.XAD;
import gov.va.med.esr.common.builder.entity.AddressMetaData;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.hl7.segment.RF1;

/**
 * Address data from a patient address (XAD) of a PID segment, for a new address. A US address
 * (country USA or none) has a state, a county and a zip code with an optional plus 4 (12345-6789
 * or 123456789); any other address has a province and a postal code. The segment holds no address
 * dates, change data, status or phone, so those are left to the builder's defaults.
 */
public class AddressMetaDataFromPID implements AddressMetaData {

    private static final String USA = "USA";

    private final XAD xad;
    private final PID pid;
    private final RF1 rf1;

    public AddressMetaDataFromPID(XAD xad, PID pid, RF1 rf1) {
        this.xad = xad;
        this.pid = pid;
        this.rf1 = rf1;
    }

    private boolean isUS() {
        // A missing country counts as the US. The country is trimmed and compared without regard
        // to case.
        return xad.getCountry() == null || USA.equalsIgnoreCase(xad.getCountry().trim());
    }

    /**
     * @return the zip code digits, without the separator of the plus 4
     */
    private String zipDigits() {
        // For example, 12345-6789 gives 123456789; no zip code gives "".
        return xad.getZipOrPostalCode() == null ? "" : xad.getZipOrPostalCode().replaceAll("[^0-9]", "");
    }

    public Address getEntity() {
        // Always null, so the builder always builds a new address from this data.
        return null;
    }

    public String getLine1() {
        return xad.getStreetAddress();
    }

    public String getLine2() {
        return xad.getOtherDesignation();
    }

    public String getLine3() {
        return xad.getOtherGeographicDesignation();
    }

    public String getCity() {
        return xad.getCity();
    }

    public String getState() {
        // Exactly one of state and province is set for any country; the same holds for zip code
        // and postal code.
        return isUS() ? xad.getStateOrProvince() : null;
    }

    public String getCounty() {
        return isUS() ? xad.getCountyCode() : null;
    }

    public String getProvince() {
        return isUS() ? null : xad.getStateOrProvince();
    }

    public String getZipCode() {
        if (!isUS() || xad.getZipOrPostalCode() == null) {
            return null;
        }
        // For example, 12345-6789 gives 12345. Fewer than five digits, such as 1234, returns the
        // trimmed text unchanged.
        return zipDigits().length() >= 5 ? zipDigits().substring(0, 5) : xad.getZipOrPostalCode().trim();
    }

    public String getZipPlus4() {
        // Only exactly nine digits give a plus 4: 12345-6789 gives 6789, while 12345-678 gives
        // none.
        return isUS() && zipDigits().length() == 9 ? zipDigits().substring(5) : null;
    }

    public String getPostalCode() {
        // Returned as received, without trimming or taking out separators.
        return isUS() ? null : xad.getZipOrPostalCode();
    }

    public String getCountry() {
        return xad.getCountry();
    }

    public String getType() {
        return xad.getAddressType();
    }

    public String getStatus() {
        // The segment holds no status, so the builder's default applies.
        return null;
    }

    public String getStartDate() {
        return null;
    }

    public String getEndDate() {
        return null;
    }

    public String getChangeDate() {
        return null;
    }

    public VAFacility getChangeSite() {
        return null;
    }

    public String getChangeSource() {
        return null;
    }

    public String getTemporaryAddressPhoneNumber() {
        return null;
    }

    public PID getPID() {
        return pid;
    }

    public RF1 getRF1() {
        return rf1;
    }
}
