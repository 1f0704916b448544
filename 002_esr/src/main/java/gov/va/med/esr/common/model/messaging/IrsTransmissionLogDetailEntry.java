/*
 * Keyed entity for one person's part of an IRS transmission: a link to the transmission's log
 * entry, the person's identifier and tax year, the 1095-B data submitted, and any error text. It
 * is a plain holder with a getter and setter per field; every field starts null and no setter
 * checks its value.
 */
package gov.va.med.esr.common.model.messaging;

import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * The part of an IRS transmission about one person: the data submitted and any error reported.
 */
public class IrsTransmissionLogDetailEntry extends AbstractKeyedEntity {

    private static final long serialVersionUID = 787028865902716146L;

    /**
     * The transmission this detail belongs to; its receipt id, date and status are kept there, not
     * here.
     */
    private IrsTransmissionLogEntry transmissionLogEntry = null;
    private BigDecimal personId = null;
    /**
     * Kept as text, so no numeric range is enforced.
     */
    private String taxYear = null;
    private IRS1095B submittedData = null;
    /**
     * Starts null; holds the error reported for this person when one is set.
     */
    private String errorDescription = null;

    public IrsTransmissionLogEntry getTransmissionLogEntry() {
        return transmissionLogEntry;
    }

    public void setTransmissionLogEntry(IrsTransmissionLogEntry transmissionLogEntry) {
        this.transmissionLogEntry = transmissionLogEntry;
    }

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public String getTaxYear() {
        return taxYear;
    }

    public void setTaxYear(String taxYear) {
        this.taxYear = taxYear;
    }

    public IRS1095B getSubmittedData() {
        return submittedData;
    }

    public void setSubmittedData(IRS1095B submittedData) {
        this.submittedData = submittedData;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
