package gov.va.med.esr.ui.common.beans;

import java.io.Serializable;

/**
 * Holder object for history related data when wishing to display both current and past simultaneously.
 */
public class EntityHistory implements Serializable
{
    private static final long serialVersionUID = -8702048774042856299L;
    private Object current = null;
    private Object previous = null;
    
    /**
     * Default Constructor
     */
    public EntityHistory()
    {
    }
    /**
     * Constructor.
     * @param current object (the current record)
     * @param previous object (the previous record)
     */
    public EntityHistory(Object current, Object previous)
    {
        this.current = current;
        this.previous = previous;
    }
    /**
     * @return Returns the current.
     */
    public Object getCurrent()
    {
        return current;
    }
    /**
     * @return Returns the previous.
     */
    public Object getPrevious()
    {
        return previous;
    }
    /**
     * @param current The current to set.
     */
    public void setCurrent(Object current)
    {
        this.current = current;
    }
    /**
     * @param previous The previous to set.
     */
    public void setPrevious(Object previous)
    {
        this.previous = previous;
    }   
}
