package gov.va.med.esr.common.util;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.SSN;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Text shown on the screens for names, addresses, phones, SSNs and other values. Each gives null
 * when there is nothing to show.
 */
public abstract class CommonJspUtils
{
    protected CommonJspUtils()
    {
        super();
    }

    /**
     * @return the name of the type as "Last,First Middle"
     */
    public static String displayName(Set names, String nameTypeCode)
    {
        Name name = Name.getNameOfType(names, nameTypeCode);
        return name == null ? null : name.getFormattedName(Name.NAME_FORMAT_LAST_COMMA_FIRST);
    }

    /**
     * @return the address of the type on one line: the street lines, then city, state or province,
     *         zip or postal code, and the country of a foreign address
     */
    public static String displayAddress(Set addresses, String addressTypeCode)
    {
        Address address = Address.getAddressOfType(addresses, addressTypeCode);
        if (address == null)
        {
            return null;
        }
        String zip = address.getZipCode();
        // The ZIP+4 is added only to a non-blank zip: "20001" and "1234" give "20001-1234".
        if (StringUtils.isNotBlank(zip) && StringUtils.isNotBlank(address.getZipPlus4()))
        {
            zip = zip + "-" + address.getZipPlus4();
        }
        // A foreign address shows province and postal code instead of state and zip, and adds the
        // country.
        boolean us = address.isUSAddress();
        String[] parts = {address.getLine1(), address.getLine2(), address.getLine3(), address.getCity(),
            us ? address.getState() : address.getProvince(), us ? zip : address.getPostalCode(),
            us ? null : address.getCountry()};
        List shown = new ArrayList();
        for (int i = 0; i < parts.length; i++)
        {
            // Blank parts are dropped, so the text has no empty segments. Example: "1 Main St", a
            // blank second line, "Springfield", "VA", "20001" give "1 Main St, Springfield, VA,
            // 20001".
            if (StringUtils.isNotBlank(parts[i]))
            {
                shown.add(parts[i].trim());
            }
        }
        return StringUtils.join(shown, ", ");
    }

    /**
     * @return the phone number of the type as (999)999-9999
     */
    public static String displayPhone(Set phones, String phoneTypeCode)
    {
        Phone phone = Phone.getPhoneOfType(phones, phoneTypeCode);
        return phone == null ? null : phone.getFormattedPhone();
    }

    /**
     * @return the SSN as 999-99-9999
     */
    public static String displaySSN(String ssn)
    {
        return SSN.formatSSN(ssn);
    }

    /**
     * @param pattern the date pattern for a date value; null for MM/dd/yyyy
     * @return a date formatted with the pattern, an SSN formatted, any other value as text
     */
    public static String displayValue(Object value, String pattern)
    {
        // Dates are checked before the general case, so they take the pattern instead of toString.
        if (value instanceof Date)
        {
            return CommonDateUtils.format((Date)value, pattern);
        }
        if (value instanceof ImpreciseDate)
        {
            return CommonDateUtils.format((ImpreciseDate)value, pattern);
        }
        if (value instanceof SSN)
        {
            return ((SSN)value).getFormattedSsnText();
        }
        return value == null ? null : value.toString();
    }

    /**
     * @return the values shown as displayValue does, separated by ", "; nullText when there are none
     */
    public static String displayValues(Set values, String nullText, String pattern)
    {
        if (values == null || values.isEmpty())
        {
            // nullText may itself be null.
            return nullText;
        }
        List shown = new ArrayList();
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            // A null element shows as null, which the join writes as an empty segment: "a, , b".
            shown.add(displayValue(i.next(), pattern));
        }
        return StringUtils.join(shown, ", ");
    }
}
