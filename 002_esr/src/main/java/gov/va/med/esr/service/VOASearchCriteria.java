/*
 * Holds the filters of a pending-application search as nullable properties, on top of the paging
 * state of the framework class it extends. Every field starts null and no setter checks or
 * converts a value, so the code that runs the search decides how each filter is applied.
 */
package gov.va.med.esr.service;

import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.Date;
import java.util.List;

/**
 * What to search the pending online applications (VOA) by; a field left empty does not restrict
 * the search.
 */
public class VOASearchCriteria extends SearchQueryInfo {

    /**
     * A fixed serial version keeps serialized criteria readable while the fields keep their form;
     * change it only when a change breaks that form.
     */
    private static final long serialVersionUID = -2424891315855121834L;

    private String applicationId = null;
    /**
     * This is a raw List, so nothing here checks its element type; applicationId is kept apart
     * from it and neither setter clears the other.
     */
    private List applicationIds = null;
    /**
     * reqRecdDate, reqRecdDateFrom and reqRecdDateTo are independent: no setter checks that From
     * comes before To, or clears the single date when a range is set.
     */
    private Date reqRecdDate = null;
    private Date reqRecdDateFrom = null;
    private Date reqRecdDateTo = null;
    private String formTypeValue = null;
    private String formPendingReason = null;
    private String errorText = null;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public List getApplicationIds() {
        return applicationIds;
    }

    public void setApplicationIds(List applicationIds) {
        // The list reference the caller passes is kept as it is, so later changes to that list
        // show through these criteria.
        this.applicationIds = applicationIds;
    }

    /**
     * The day the request was received.
     */
    public Date getReqRecdDate() {
        return reqRecdDate;
    }

    public void setReqRecdDate(Date reqRecdDate) {
        this.reqRecdDate = reqRecdDate;
    }

    public Date getReqRecdDateFrom() {
        return reqRecdDateFrom;
    }

    public void setReqRecdDateFrom(Date reqRecdDateFrom) {
        this.reqRecdDateFrom = reqRecdDateFrom;
    }

    public Date getReqRecdDateTo() {
        return reqRecdDateTo;
    }

    public void setReqRecdDateTo(Date reqRecdDateTo) {
        this.reqRecdDateTo = reqRecdDateTo;
    }

    /**
     * The form name, such as 1010EZ.
     */
    public String getFormTypeValue() {
        return formTypeValue;
    }

    public void setFormTypeValue(String formTypeValue) {
        this.formTypeValue = formTypeValue;
    }

    /**
     * The pending reason chosen.
     */
    public String getFormPendingReason() {
        return formPendingReason;
    }

    public void setFormPendingReason(String formPendingReason) {
        this.formPendingReason = formPendingReason;
    }

    /**
     * The error text pattern the pending reason searches for.
     */
    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
