package gov.va.med.esr.ui.common.action;

import gov.va.med.esr.common.model.lookup.Country;
import gov.va.med.fw.ui.struts.AbstractForm;
import gov.va.med.fw.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Base of the forms that carry an address: its lines, city, state, zip code, county, province,
 * postal code and country (a country code; the US has state and zip code, other countries
 * province and postal code).
 */
public abstract class AddressForm extends AbstractForm
{
    private static final long serialVersionUID = 2354815305093613582L;

    private String line1 = null;
    private String line2 = null;
    private String line3 = null;
    private String city = null;
    private String state = null;
    private String zipCode = null;
    private String zipPlus4 = null;
    private String county = null;
    private String province = null;
    private String postalCode = null;
    private String country = null;

    public String getLine1() { return line1; }
    public void setLine1(String line1) { this.line1 = line1; }

    public String getLine2() { return line2; }
    public void setLine2(String line2) { this.line2 = line2; }

    public String getLine3() { return line3; }
    public void setLine3(String line3) { this.line3 = line3; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }

    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }

    public String getZipPlus4() { return zipPlus4; }
    public void setZipPlus4(String zipPlus4) { this.zipPlus4 = zipPlus4; }

    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }

    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    /**
     * @return whether any part of the address but the country is entered
     */
    public boolean isAddressEntered()
    {
        // The country is left out, so a form holding only a country counts as having no address
        // and validateOptionalAddress then passes it.
        return StringUtils.isNotBlank(line1) || StringUtils.isNotBlank(line2) || StringUtils.isNotBlank(line3)
            || StringUtils.isNotBlank(city) || StringUtils.isNotBlank(state) || StringUtils.isNotBlank(zipCode)
            || StringUtils.isNotBlank(zipPlus4) || StringUtils.isNotBlank(county) || StringUtils.isNotBlank(province)
            || StringUtils.isNotBlank(postalCode);
    }

    /**
     * Validates the address when one is entered: line 1, city and country are required, and for a
     * US address a state and a zip code of 5 digits (and a zip+4 of 4 digits, if entered).
     *
     * @param errors the errors found so far, or null
     * @return the errors, with those of the address added
     */
    public ActionErrors validateOptionalAddress(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {
        // A null errors gets a fresh ActionErrors, so the result is never null and callers can
        // chain several validations into one collection.
        ActionErrors result = errors == null ? new ActionErrors() : errors;
        if (!isAddressEntered())
        {
            return result;
        }
        require(result, "line1", line1, "Address Line 1");
        require(result, "city", city, "City");
        require(result, "country", country, "Country");
        // Only a US country gets the state and zip checks; province and postal code are never
        // checked here.
        if (Country.isUSAddress(country))
        {
            require(result, "state", state, "State");
            // require runs first, so zipCode is known to be non-blank before it is trimmed and
            // matched, and a blank zip gets only the required error. Surrounding spaces are
            // allowed: " 12345 " passes, while "1234" or "12345-6789" is flagged invalid.
            if (require(result, "zipCode", zipCode, "Zip Code") && !zipCode.trim().matches("[0-9]{5}"))
            {
                result.add("zipCode", new ActionMessage("errors.invalid", "Zip Code"));
            }
            // Zip+4 is optional: it is checked only when entered, so "123" is flagged but an empty
            // one passes.
            if (StringUtils.isNotBlank(zipPlus4) && !zipPlus4.trim().matches("[0-9]{4}"))
            {
                result.add("zipPlus4", new ActionMessage("errors.invalid", "Zip+4"));
            }
        }
        return result;
    }

    /**
     * Adds an errors.required error for the field when the value is blank.
     * @return whether the value is there
     */
    private boolean require(ActionErrors errors, String field, String value, String label)
    {
        if (StringUtils.isBlank(value))
        {
            errors.add(field, new ActionMessage("errors.required", label));
            return false;
        }
        return true;
    }
}
