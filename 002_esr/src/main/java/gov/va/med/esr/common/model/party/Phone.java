package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * A phone number of a person, of a type (home, business, ...), and when it last changed.
 */
public class Phone extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1020048261244015588L;

    private Person person = null;
    private PhoneType type = null;
    private String phoneNumber = null;
    private Date changeDate = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public PhoneType getType() {
        return type;
    }

    public void setType(PhoneType type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    /**
     * The first phone of the collection whose type has the given code, or null.
     */
    public static Phone getPhoneOfType(Collection phones, String typeCode) {
        if (phones == null || typeCode == null) {
            return null;
        }
        for (Iterator i = phones.iterator(); i.hasNext();) {
            // The cast requires every element to be a Phone. As with addresses, the first match in
            // iteration order wins.
            Phone phone = (Phone) i.next();
            if (phone.getType() != null && typeCode.equals(phone.getType().getCode())) {
                return phone;
            }
        }
        return null;
    }

    /**
     * A ten digit number as (999)999-9999; any other number as stored.
     */
    public String getFormattedPhone() {
        // Every non-digit is stripped first, so "(555) 123-4567" and "555.123.4567" both reduce to
        // ten digits.
        String digits = phoneNumber == null ? null : phoneNumber.replaceAll("\\D", "");
        // A null number is returned unchanged. So is any other digit count, such as eleven digits
        // with a leading 1.
        if (digits == null || digits.length() != 10) {
            return phoneNumber;
        }
        // For example, 5551234567 becomes (555)123-4567, with no space after the closing
        // parenthesis.
        return "(" + digits.substring(0, 3) + ")" + digits.substring(3, 6) + "-" + digits.substring(6);
    }
}
