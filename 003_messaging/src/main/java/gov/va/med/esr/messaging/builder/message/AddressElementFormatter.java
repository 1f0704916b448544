package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Email;
import gov.va.med.esr.common.model.party.Phone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Formats addresses, phones and e-mail addresses as the HL7 elements of a PID segment, in the
 * encoding of {@link ElementFormatter}.
 */
public class AddressElementFormatter {

    /**
     * Formats an address as HL7 XAD: line 1~line 2~city~state~zip~country~type~line 3~county, e.g.
     * "1 MAIN ST~~ALBANY~NY~122081234~USA~P". A foreign address has its province and postal code
     * in place of state and zip.
     *
     * @return the address, or "" for no address
     */
    public String formatAddress(Address address) {
        // A null address, or one without a type, still goes through format. A null address gives
        // "".
        return format(address, address == null || address.getType() == null ? null : address.getType().getCode(), null);
    }

    /**
     * Formats a confidential address for one of its categories: as formatAddress, with the
     * category as the address type, and the dates the address applies (yyyyMMdd&yyyyMMdd) as the
     * validity range in the twelfth component.
     *
     * @return the address, or "" for no address
     */
    public String formatConfidentialAddress(Address address, String category) {
        // This check is needed before the dates are read, since getStartDate on a null address
        // would throw.
        if (address == null) {
            return "";
        }
        // Start only gives "start" (join drops the trailing "&"). With neither date the range is
        // empty and the twelfth component is dropped.
        return format(address, category, ElementFormatter.join(new String[] { date(address.getStartDate()),
            date(address.getEndDate()) }, "&"));
    }

    /**
     * Formats the phones and e-mail addresses as repetitions of HL7 XTN, the home phone first:
     * number~use~equipment for a phone (home PRN~PH, business WPN~PH, mobile ORN~CP, pager
     * BPN~BP, fax WPN~FX, any other ORN~PH), ~NET~Internet~address for an e-mail address.
     *
     * @param phones the phones, may be null
     * @param emails the e-mail addresses, may be null
     * @return the repetitions joined by "|"; "" for none
     */
    public String formatPhonesAndEmail(Set phones, Set emails) {
        List repetitions = new ArrayList();
        if (phones != null) {
            for (Iterator i = phones.iterator(); i.hasNext();) {
                Phone phone = (Phone)i.next();
                String type = phone.getType() == null ? null : phone.getType().getCode();
                String xtn = ElementFormatter.escape(phone.getPhoneNumber()) + "~" + getUseAndEquipment(type);
                // Home phones go to the front. With several home phones, the last one iterated
                // comes first. Other phones keep the set's iteration order.
                if (PhoneType.CODE_HOME.getCode().equals(type)) {
                    repetitions.add(0, xtn);
                }
                else {
                    repetitions.add(xtn);
                }
            }
        }
        if (emails != null) {
            for (Iterator i = emails.iterator(); i.hasNext();) {
                String address = ((Email)i.next()).getAddress();
                // E-mail entries without an address are skipped, not sent as empty repetitions.
                if (address != null) {
                    // The number component is empty. NET is the use, Internet the equipment, and
                    // the address goes in the fourth component.
                    repetitions.add("~NET~Internet~" + ElementFormatter.escape(address));
                }
            }
        }
        // With no phones or e-mails, joining the empty array gives "".
        return ElementFormatter.join((String[])repetitions.toArray(new String[repetitions.size()]), "|");
    }

    private String getUseAndEquipment(String phoneType) {
        if (PhoneType.CODE_HOME.getCode().equals(phoneType)) {
            return "PRN~PH";
        }
        if (PhoneType.CODE_BUSINESS.getCode().equals(phoneType)) {
            return "WPN~PH";
        }
        if (PhoneType.CODE_MOBILE.getCode().equals(phoneType)) {
            return "ORN~CP";
        }
        if (PhoneType.CODE_PAGER.getCode().equals(phoneType)) {
            return "BPN~BP";
        }
        if (PhoneType.CODE_FAX.getCode().equals(phoneType)) {
            return "WPN~FX";
        }
        return "ORN~PH";
    }

    private String format(Address address, String type, String validityRange) {
        if (address == null) {
            return "";
        }
        // An address without a country is formatted as a US address.
        boolean us = address.getCountry() == null || address.isUSAddress();
        // The zip and plus-4 are joined without a hyphen, e.g. 12208 and 1234 give 122081234.
        // Without plus-4 only the zip is used.
        String zip = address.getZipCode() == null ? null
            : address.getZipCode() + (address.getZipPlus4() == null ? "" : address.getZipPlus4());
        // Components 10 and 11 stay empty so the validity range lands in the twelfth. Trailing
        // empty components are dropped by join.
        return ElementFormatter.join(new String[] {
            ElementFormatter.escape(address.getLine1()),
            ElementFormatter.escape(address.getLine2()),
            ElementFormatter.escape(address.getCity()),
            ElementFormatter.escape(us ? address.getState() : address.getProvince()),
            ElementFormatter.escape(us ? zip : address.getPostalCode()),
            ElementFormatter.escape(address.getCountry()),
            ElementFormatter.escape(type),
            ElementFormatter.escape(address.getLine3()),
            ElementFormatter.escape(address.getCounty()),
            null,
            null,
            validityRange }, "~");
    }

    private String date(ImpreciseDate date) {
        // An ImpreciseDate is written as yyyyMMdd.
        return date == null ? null : date.getyyyyMMddFormat();
    }
}
