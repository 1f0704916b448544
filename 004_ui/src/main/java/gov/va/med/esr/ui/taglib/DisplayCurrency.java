package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.ui.common.util.JspUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.servlet.jsp.JspException;

/**
 * 
 * Displays the monetary value with the assumed country currency format. Used on
 * pages to display currency information from associated ESR objects.
 */
public class DisplayCurrency
    extends BaseDisplayTag
{

    private static final long serialVersionUID = 6682543388252780591L;


    // TLD members
    private String scope              = null;
    private String name               = null;             // name of the bean made available to JSP page
    private String currencyProperty   = null;             // property this tag operates on
    private String nullText           = null;             // text to display for null values
    private String currencyCountry    = null;             // Country 


    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag()
        throws JspException
    {
        // lookup the scoped variable
        Object value = 
                super.lookup(pageContext, this.name, this.currencyProperty, this.scope); 
                
        
        // set the appropriate locale
        Locale locale = this.getLocale(this.currencyCountry);
        
        // retrieve the currency value, it may not be present in the Object and hence present in the JSP file
        // if it is not present, then it will be formated based on the locale
        String output = null;
        
        try {
            // With no value, nullText is tried as a number first. "0" renders as "$0.00" under the
            // US locale, while non-numeric text such as "N/A" is shown verbatim.
            if (value == null){
                if (this.nullText == null) {
                    output = JspUtils.displayValue(value, "");
                }
                else {
                    try {
                        // check if the nullText is in the BigDecimal format
                        BigDecimal defValue = new BigDecimal(this.nullText);
                        output = NumberFormat.getCurrencyInstance(locale).format(defValue);
                    }
                    catch (NumberFormatException nfe){
                        // is not in the BD format, so show the string value as the default
                        output = this.nullText;
                    }
                }
            }
            else {
                // NumberFormat accepts only Number values. For example, 1234.5 under Locale.US
                // becomes "$1,234.50", and any other type raises IllegalArgumentException,
                // rewrapped below.
                output = NumberFormat.getCurrencyInstance(locale).format(value);
            }
        }
        catch (Exception ex) {
            // Only the message survives; the original exception is not attached as a cause.
            throw new JspException(ex.getMessage());
        }
        
        // Output is always written unfiltered, so nullText text reaches the page as given.
        super.write(pageContext, output, false);

        return SKIP_BODY;
    }
    
    /**
     * Matches the attribute case-insensitively against three-letter ISO country codes, so "usa"
     * selects Locale.US and "GBR" selects Locale.UK. A missing attribute defaults to Locale.US.
     */
    private Locale getLocale(String code) {
        
        Locale locale = null;
        
        // Default to US Locale
        if (code == null){
            locale = Locale.US;
            return locale;
        }
        
        else if (code.equalsIgnoreCase(Locale.CANADA.getISO3Country()) ){
             locale = Locale.CANADA;
        }
        else if (code.equalsIgnoreCase(Locale.CANADA_FRENCH.getISO3Country()) ){
            locale = Locale.CANADA_FRENCH;
        }
        else if (code.equalsIgnoreCase(Locale.CHINA.getISO3Country()) ){
            locale = Locale.CHINA;
        }
        else if (code.equalsIgnoreCase(Locale.FRANCE.getISO3Country()) ){
            locale = Locale.FRANCE;
        }
        else if (code.equalsIgnoreCase(Locale.GERMANY.getISO3Country()) ){
            locale = Locale.GERMANY;
        }
        else if (code.equalsIgnoreCase(Locale.ITALY.getISO3Country()) ){
            locale = Locale.ITALY;
        }
        else if (code.equalsIgnoreCase(Locale.JAPAN.getISO3Country()) ){
            locale = Locale.JAPAN;
        }
        else if (code.equalsIgnoreCase(Locale.KOREA.getISO3Country()) ){
            locale = Locale.KOREA;
        }
        else if (code.equalsIgnoreCase(Locale.TAIWAN.getISO3Country()) ){
            locale = Locale.TAIWAN;
        }
        else if (code.equalsIgnoreCase(Locale.UK.getISO3Country()) ){
            locale = Locale.UK;
        }
        else if (code.equalsIgnoreCase(Locale.US.getISO3Country()) ){
            locale = Locale.US;
        }
        // will return a null, if the locale is not known in the above list
        return locale;
    }

    /**
     * @return Returns the nullText.
     */
    public String getNullText()
    {
        return (this.nullText);
    }
    /**
     * @param nullText The nullText to set.
     */
    public void setNullText(String nullText)
    {
        this.nullText = nullText;
    }
    /**
     * @return Returns the name of the main object this tag operates on.
     */
    public String getName()
    {
        return (this.name);
    }
    /**
     * @param name of the main object this tag operates on.
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * @return Returns the name of the Currency specific property.
     */
    public String getCurrencyProperty()
    {
        return (this.currencyProperty);
    }
    /**
     * @param currencyProperty The name of the Currency specific property.
     */
    public void setCurrencyProperty(String currencyProperty)
    {
        this.currencyProperty = currencyProperty;
    }    

    /**
     * @return Returns the scope.
     */
    public String getScope()
    {
        return (this.scope);
    }
    /**
     * @param scope The scope to set.
     */
    public void setScope(String scope)
    {
        this.scope = scope;
    }
    
    /**
     * @return Returns the currency country code.
     */
    public String getCurrencyCountry()
    {
        return (this.currencyCountry);
    }
    
    /**
     * @param currencyCountry Sets the currency country code.
     */
    public void setCurrencyCountry(String currencyCountry)
    {
        this.currencyCountry = currencyCountry;
    }
}
