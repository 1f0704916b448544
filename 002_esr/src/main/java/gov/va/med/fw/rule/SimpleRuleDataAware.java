package gov.va.med.fw.rule;

import java.io.Serializable;

/**
 * Holds the three views of the data a rule flow works on: the incoming data, the data as it was
 * on file before the change (pristine), and the data the rules produce (result).
 */
public abstract class SimpleRuleDataAware implements Serializable
{
    private static final long serialVersionUID = 2617098874621209861L;

    /**
     * All three stay null until set, and callers cast them to their own types. Serializing the
     * holder serializes them too, so they must be Serializable.
     */
    private Object incomingData;

    private Object pristineData;

    private Object resultData;

    protected SimpleRuleDataAware()
    {
        super();
    }

    public Object getIncomingData()
    {
        return incomingData;
    }

    public void setIncomingData(Object incomingData)
    {
        this.incomingData = incomingData;
    }

    public Object getPristineData()
    {
        return pristineData;
    }

    public void setPristineData(Object pristineData)
    {
        this.pristineData = pristineData;
    }

    public Object getResultData()
    {
        return resultData;
    }

    public void setResultData(Object resultData)
    {
        this.resultData = resultData;
    }
}
