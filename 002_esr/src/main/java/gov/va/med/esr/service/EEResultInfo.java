package gov.va.med.esr.service;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable value holder. Every field starts unset: z10Sent is false and the rest are null.
 */
public class EEResultInfo implements Serializable
{

    /**
     * A fixed serialVersionUID lets serialized instances be read back across builds while it stays
     * the same. Changing it makes old serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -293677323805849064L;
    private boolean z10Sent = false;
    private Timestamp effectiveDate = null;
    /**
     * Boxed Integer, so null stays distinct from any flag value.
     */
    private Integer overrideFlag = null;
    private String groupCode = null;
    private String statusCode = null;
    private String errorReason = null;


    /**
     * @return the z10Sent
     */
    public boolean isZ10Sent()
    {
        return z10Sent;
    }


    /**
     * @param sent the z10Sent to set
     */
    public void setZ10Sent(boolean sent)
    {
        z10Sent = sent;
    }


    /**
     * @return the effectiveDate
     */
    public Timestamp getEffectiveDate()
    {
        return effectiveDate;
    }


    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(Timestamp effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }


    /**
     * @return the groupCode
     */
    public String getGroupCode()
    {
        return groupCode;
    }


    /**
     * @param groupCode the groupCode to set
     */
    public void setGroupCode(String groupCode)
    {
        this.groupCode = groupCode;
    }


    /**
     * @return the override flag
     */
    public Integer getOverrideFlag()
    {
        return overrideFlag;
    }


    /**
     * @param overrideFlgInt the override flag to set
     */
    public void setOverrideFlag(Integer overrideFlgInt)
    {
        this.overrideFlag = overrideFlgInt;
    }


    /**
     * @return the statusCode
     */
    public String getStatusCode()
    {
        return statusCode;
    }


    /**
     * @param statusCode the statusCode to set
     */
    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }


    /**
     * @return the errorReason
     */
    public String getCLVErrorReason()
    {
        return errorReason;
    }


    /**
     * @param errorReason the errorReason to set
     */
    public void setCLVErrorReason(String errorReason)
    {
        this.errorReason = errorReason;
    }

}
