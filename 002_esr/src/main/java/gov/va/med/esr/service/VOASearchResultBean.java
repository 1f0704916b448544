/*
 * Holds one row of the pending-application list as nullable properties, filled by the code that
 * runs the search; no method checks or converts a value. The ids are BigDecimal, while the receipt
 * date is kept as text already formatted, unlike dob, which stays a Date for its reader to format.
 */
package gov.va.med.esr.service;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of the pending online applications (VOA) list.
 */
public class VOASearchResultBean implements Serializable {

    private static final long serialVersionUID = -5524590961924006385L;

    /**
     * This is a BigDecimal here but a String in the search criteria. BigDecimal equals also
     * compares scale, so new BigDecimal("12") and new BigDecimal("12.0") are not equal, while
     * compareTo gives 0.
     */
    private BigDecimal applicationId = null;
    private String fullQualifiedId = null;
    private String lastName = null;
    private String firstName = null;
    private String ssn = null;
    private Date dob = null;
    private String gender = null;
    /**
     * Because this is text, a sort on it orders by month first: a value in month 01 of a later
     * year sorts before one in month 12 of an earlier year.
     */
    private String reqRecdDate = null;
    private String errorText = null;
    /**
     * The form type id and formTypeValue are set separately, and nothing here keeps the id and the
     * name matched.
     */
    private BigDecimal formType = null;
    private String formTypeValue = null;

    public BigDecimal getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(BigDecimal applicationId) {
        this.applicationId = applicationId;
    }

    public String getFullQualifiedId() {
        return fullQualifiedId;
    }

    public void setFullQualifiedId(String fullQualifiedId) {
        this.fullQualifiedId = fullQualifiedId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The date the request was received, as MM/dd/yyyy.
     */
    public String getReqRecdDate() {
        return reqRecdDate;
    }

    public void setReqRecdDate(String reqRecdDate) {
        this.reqRecdDate = reqRecdDate;
    }

    /**
     * Why the application is still pending.
     */
    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * The form type id.
     */
    public BigDecimal getFormType() {
        return formType;
    }

    public void setFormType(BigDecimal formType) {
        this.formType = formType;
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
}
