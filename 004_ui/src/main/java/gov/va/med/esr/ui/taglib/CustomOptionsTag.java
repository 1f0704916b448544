package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.ui.DelegatingActionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.OptionsTag;
import org.apache.struts.taglib.html.SelectTag;
import org.springframework.web.context.WebApplicationContext;

/**
 * Based on Struts OptionsTag with added ability to handle lookups stored in the
 * LookupCacheService (extension to lookup retrieval in Struts OptionsTag code).
 * Labels of inactive lookups get the text prefix '[Inactive]'.
 */
public class CustomOptionsTag
    extends OptionsTag
{
    /**
     * Map of values to labels.
     */
    protected Map<String,String> valueToLabelMap = new HashMap<String,String>();   

    private static final long serialVersionUID = 7621136698690373048L;
    
    /**
     * Falls back to the lookup cache only when the standard Struts lookup throws. In that case
     * collection is taken as a lookup class name, and a null cache result yields a null iterator.
     */
    @Override
    protected Iterator getIterator(String col, String prop) throws JspException {
        
        Iterator iter = null;
        
        try {
            iter = super.getIterator(col, prop);    
        }
        catch (JspException jspEx) {
            
            try {
                
                // If problem found, then attempt to find the lookup data
                // silently.
                // this case is used when the OPTIONS tag "collection" is a
                // Class Name
                WebApplicationContext ac = DelegatingActionUtils.findRequiredWebApplicationContext(this.pageContext.getServletContext());             
                LookupCacheService lookupCacheService = (LookupCacheService)ac.getBean("lookupCacheService");
                
                Collection list = lookupCacheService.getFromCache(this.collection);
                if(list != null) {
                    iter = list.iterator();
                }
            }
            catch (Exception ex) {
                
                JspException jspException = new JspException("Error while getting lookup data.", ex);
                throw jspException;
            }
        }
        
        return iter;
    }
    
    @Override
    public int doEndTag() throws JspException {
        
        // Must run before the loop below. Rendering the normal options fills valueToLabelMap
        // through addOption, and that map decides which selected values still lack an option.
        valueToLabelMap.clear();
        int returnValue = super.doEndTag();
        
        SelectTag selectTag = 
            (SelectTag)this.pageContext.getAttribute("org.apache.struts.taglib.html.SELECT");
        if (selectTag == null) {
            JspException e = new JspException(messages.getMessage("optionsTag.select"));
            throw e;
        }
        
        StringBuffer optionBuffer = new StringBuffer();
        
        // Extra options are built only for selected values that the normal collection did not
        // render. This keeps a current value visible, for example an inactive code, even when it
        // is absent from the list.
        String[] selectValues = this.getSelectValues(selectTag);

        // Render an option element for each value of interest
        if (selectValues != null) {
            
            for (int i = 0; i < selectValues.length; i++) {
                
                // Duplicate selected values render once, because addOption records each value in
                // valueToLabelMap.
                String selectValue = selectValues[i];
                
                // get a Label description
                if(valueToLabelMap.get(selectValue) == null) {
                    
                    // No option was rendered for this value, so get the label from LookupCacheService
                    try {
                        WebApplicationContext ac = DelegatingActionUtils.findRequiredWebApplicationContext(this.pageContext.getServletContext());             
                        LookupCacheService lookupCacheService = (LookupCacheService)ac.getBean("lookupCacheService");
                        Lookup lookup = (Lookup)lookupCacheService.getByCodeFromCache(this.collection, selectValue);

                        // A value with no cached lookup gets no option at all.
                        if(lookup != null) {
                            AbstractNamedActiveLookup nal = (lookup instanceof AbstractNamedActiveLookup ? (AbstractNamedActiveLookup)lookup : null);
                            // The text for an inactive lookup gets the string [Inactive] prepended.
                             String prefixText = (nal != null && !nal.isActive() ? "[Inactive] " : "");
                            // A null description becomes an empty label. For example, an inactive
                            // lookup with description "Army" is shown as "[Inactive] Army".
                            String description = (lookup.getDescription() == null ? "" : lookup.getDescription());
                            this.addOption(optionBuffer, 
                                           selectValue,
                                           prefixText + description,
                                           selectTag.isMatched(selectValue));
                        }
                    }
                    catch (ClassNotFoundException cnfEX){
                        // do nothing, there is probably simply specified textual options
                    }
                    catch (Exception ex) {
                        JspException jspException = new JspException("Error while getting lookup data.", ex);
                        throw jspException;
                    }
                }
            }
        }
        // Written after the options produced by the parent tag, so these extra options appear at
        // the end of the list.
        TagUtils.getInstance().write(this.pageContext, optionBuffer.toString());
        
        return returnValue;
    }
    
    /**
     * Returns the values that need to be selected from the Options tag.
     * 
     * @param selectTag
     *            SELECT tag
     */
    protected String[] getSelectValues(SelectTag selectTag) 
        throws JspException {
    
        // Acquire the current value(s) of the specified property
        String selectValue = selectTag.getValue();
        String selectName = selectTag.getName();
        String selectProperty = selectTag.getProperty();
        
        String[]  returnValues;
        
        // An explicit value on the select tag wins over reading the bean property.
        if (selectValue != null) {
        	
            returnValues = new String[1];
            returnValues[0] = selectValue;
        } else {
        	
            Object bean = TagUtils.getInstance().lookup(pageContext, selectName, null);
            if (bean == null) {
                JspException e = new JspException(messages.getMessage("getter.bean", name));
                TagUtils.getInstance().saveException(pageContext, e);
                throw e;
            }
            
            try {
            	
                // A null array from the bean is treated as no selection, so doEndTag adds no extra
                // options.
                returnValues = BeanUtils.getArrayProperty(bean, selectProperty);
                if (returnValues == null)
                    returnValues = new String[0];
                
            } catch (IllegalAccessException e) {
                TagUtils.getInstance().saveException(pageContext, e);
                throw new JspException(messages.getMessage("getter.access", property, name));
                
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                TagUtils.getInstance().saveException(pageContext, t);
                throw new JspException(messages.getMessage("getter.result", property, t.toString()));
                
            } catch (NoSuchMethodException e) {
                TagUtils.getInstance().saveException(pageContext, e);
                throw new JspException(messages.getMessage("getter.method", property, name));
            }
        }

        return returnValues;
    }    
    
    /** 
     * Append another option tag to the list of values.
     * 
     * @param sb        StringBuffer object holding the option tag list.
     * @param value   Value to add.
     * @param label Description text for the value
     * @param matched   If item is selected.
     */
    @Override
    protected void addOption(StringBuffer sb, String value, String label, boolean matched) {
        
        super.addOption(sb, value, label, matched);
        // Records every rendered value so doEndTag can skip values that already have an option.
        valueToLabelMap.put(value, label);
    }
    
    @Override
    public void release() {
        
        super.release();
        // A new map is created so a reused tag handler does not carry labels from an earlier use
        // into the next page.
        valueToLabelMap = new HashMap<String,String>();
    }
}
