package gov.va.med.esr.ui.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * Base of the tags that display a value of a scoped bean: finds the value and writes the text
 * made of it to the page.
 */
public abstract class BaseDisplayTag extends TagSupport
{
    private static final long serialVersionUID = -2722360211574812917L;

    /**
     * @param name name of the bean, looked up in the scope, or in all scopes when scope is null
     * @param property property of the bean (nested and indexed paths allowed), or null for the
     *            bean itself
     * @return the value, or null when the bean or the value is missing
     * @throws JspException when the scope is unknown or the property can not be read
     */
    protected Object lookup(PageContext pageContext, String name, String property, String scope)
        throws JspException
    {
        Object bean = TagUtils.getInstance().lookup(pageContext, name, scope);
        try
        {
            return bean == null || property == null ? bean : PropertyUtils.getProperty(bean, property);
        }
        catch (NestedNullException e)
        {
            return null;
        }
        catch (Exception e)
        {
            throw new JspException("Can't read the property " + property + " of " + name, e);
        }
    }

    /**
     * Writes the text, with its HTML-sensitive characters escaped when filter is true.
     */
    protected void write(PageContext pageContext, String text, boolean filter)
        throws JspException
    {
        if (text != null)
        {
            TagUtils.getInstance().write(pageContext, filter ? TagUtils.getInstance().filter(text) : text);
        }
    }
}
