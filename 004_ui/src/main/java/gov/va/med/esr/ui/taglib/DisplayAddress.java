package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.ui.common.util.JspUtils;

import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * 
 * Used on pages to display address information from associated Person objects.
 * This tag will present a filter option to escape HTML output. By default, no
 * filtering will take place. The address of the given type is displayed.
 */
public class DisplayAddress
    extends BaseDisplayTag
{

    private static final long serialVersionUID = -3654584961843800926L;

    public static final String ADDR_TYPE_CORRESPONDENCE = "correspondence";
    public static final String ADDR_TYPE_TEMPORARY      = "temporary";
    public static final String ADDR_TYPE_CONFIDENTIAL   = "confidential";  
    public static final String ADDR_TYPE_BUSINESS       = "business";  
    
    // TLD members
    private String scope              = null;
    private String name               = null;             // name of the bean
    private String addressCollection  = null;   // property this tag operates on
    private String addressType        = null;
    private String nullText           = null;             // text to display for null values
    /**
     * False by default, so address text is written without HTML filtering unless the page asks for
     * it.
     */
    private boolean filter            = false;            // filter HTML chars, default to assume no filtering to avoid performance penalty


    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag()
        throws JspException
    {
        // lookup the scoped variable
        Object value = 
                super.lookup(pageContext, name, addressCollection, scope); 
                
        // A missing address collection renders nothing. The property must hold a Set, or the cast
        // below throws ClassCastException.
        if (value == null)
            return SKIP_BODY;
        
        Set addrColl = (Set) value;

        // convert the address type to the database stored code
        String addressTypeCode = this.getAddressTypeCode(this.addressType);
        
        // format the address of the requested type
        String output = null;
        try{
            // A null type code, from a null or unrecognised addressType, is passed through
            // unchanged. Only the message of a formatting error is kept in the JspException.
            output = JspUtils.displayAddress(addrColl, addressTypeCode);
        }
        catch (Exception ex) {
            throw new JspException(ex.getMessage());
        }
        
        super.write(pageContext, output, this.filter);

        return SKIP_BODY;
    }
    
    /**
     * Maps the tag attribute, case-insensitively, to an AddressType code name. Note that
     * "correspondence" maps to the permanent address code, not to the temporary correspondence
     * one. Any other text, and null, gives null.
     */
    private String getAddressTypeCode(String addressType) {
        
        String atCode = null;
        
        if (addressType == null)
            return atCode;
        
        // @ivalue should get from the Lookup objects, to ensure the constants are staying in sync.
        if (addressType.equalsIgnoreCase(ADDR_TYPE_CORRESPONDENCE)) {
             atCode = AddressType.CODE_PERMANENT_ADDRESS.getName();
        }
        else if(addressType.equalsIgnoreCase(ADDR_TYPE_TEMPORARY)) {
            atCode = AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS.getName();
        }
        else if(addressType.equalsIgnoreCase(ADDR_TYPE_CONFIDENTIAL)) {
            atCode = AddressType.CODE_CONFIDENTIAL_ADDRESS.getName();
        }
        else if(addressType.equalsIgnoreCase(ADDR_TYPE_BUSINESS)) {
            atCode = AddressType.CODE_BUSINESS_ADDRESS.getName();
        }
        
        return atCode;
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
     * @return Returns the name.
     */
    public String getName()
    {
        return (this.name);
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * @return Returns the addressCollection.
     */
    public String getAddressCollection()
    {
        return (this.addressCollection);
    }
    /**
     * @param proprety The addressCollection to set.
     */
    public void setAddressCollection(String proprety)
    {
        this.addressCollection = proprety;
    }    

    /**
     * @return Returns the addressType.
     */
    public String getAddressType()
    {
        return (this.addressType);
    }
    /**
     * @param proprety The addressType to set.
     */
    public void setAddressType(String proprety)
    {
        this.addressType = proprety;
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
     * @return Returns the filter flag.
     */
    public boolean getFilter()
    {
        return (this.filter);
    }
    
    /**
     * @param filter Sets the filter flag.
     */
    public void setFilter(boolean filter)
    {
        this.filter = filter;
    }
}
