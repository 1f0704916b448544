/*
 * Holds one income test for a person and year: its source, status, conducting facility, effective
 * and completed dates, several yes or no answers, the number of dependents, an optional hardship
 * and a set of IncomeTestStatus entries. The statuses sit in a private set created on first use.
 * They are read through an unmodifiable view and changed with addStatus and removeStatus, which
 * also set or clear each status's link back to this test. Every other field is a plain reference
 * with no checks.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.lookup.IncomeTestSource;
import gov.va.med.esr.common.model.lookup.MeansTestStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's income (means) test for an income year: its source, status, dates and what the
 * person agreed to.
 */
public class IncomeTest extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1125233031613633678L;

    private Person person = null;
    private Integer incomeYear = null;
    private IncomeTestSource source = null;
    /**
     * A single status held directly, apart from the statuses set; nothing here keeps it in step
     * with the entries added through addStatus.
     */
    private MeansTestStatus status = null;
    private VAFacility siteConductingTest = null;
    private Date effectiveDate = null;
    private Date completedDate = null;
    /**
     * These Boolean objects can each be null for an unanswered question as well as true or false.
     */
    private Boolean discloseFinancialInformation = null;
    private Boolean agreesToPayDeductible = null;
    private Boolean sendForAdjudication = null;
    private Boolean futureTest = null;
    private Boolean primaryIncomeTest = null;
    /**
     * Nothing here ties this number to any count of dependents held elsewhere, and null means it
     * has not been set.
     */
    private Integer totalNumberOfDependents = null;
    /**
     * Held by reference only; Hardship has no field that points back to this test.
     */
    private Hardship hardship = null;
    /**
     * Null until getInternalStatuses first runs, at which point it is replaced with an empty
     * HashSet.
     */
    private Set internalStatuses = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }

    public IncomeTestSource getSource() {
        return source;
    }

    public void setSource(IncomeTestSource source) {
        this.source = source;
    }

    public MeansTestStatus getStatus() {
        return status;
    }

    public void setStatus(MeansTestStatus status) {
        this.status = status;
    }

    public VAFacility getSiteConductingTest() {
        return siteConductingTest;
    }

    public void setSiteConductingTest(VAFacility siteConductingTest) {
        this.siteConductingTest = siteConductingTest;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public Boolean getDiscloseFinancialInformation() {
        return discloseFinancialInformation;
    }

    public void setDiscloseFinancialInformation(Boolean discloseFinancialInformation) {
        this.discloseFinancialInformation = discloseFinancialInformation;
    }

    public Boolean getAgreesToPayDeductible() {
        return agreesToPayDeductible;
    }

    public void setAgreesToPayDeductible(Boolean agreesToPayDeductible) {
        this.agreesToPayDeductible = agreesToPayDeductible;
    }

    public Boolean getSendForAdjudication() {
        return sendForAdjudication;
    }

    public void setSendForAdjudication(Boolean sendForAdjudication) {
        this.sendForAdjudication = sendForAdjudication;
    }

    /**
     * Named like a boolean test, but it returns a Boolean object that may be null, so unboxing it
     * in a condition would throw NullPointerException.
     */
    public Boolean isFutureTest() {
        return futureTest;
    }

    public void setFutureTest(Boolean futureTest) {
        this.futureTest = futureTest;
    }

    /**
     * Like isFutureTest, this returns a Boolean that can be null, not a primitive.
     */
    public Boolean isPrimaryIncomeTest() {
        return primaryIncomeTest;
    }

    public void setPrimaryIncomeTest(Boolean primaryIncomeTest) {
        this.primaryIncomeTest = primaryIncomeTest;
    }

    public Integer getTotalNumberOfDependents() {
        return totalNumberOfDependents;
    }

    public void setTotalNumberOfDependents(Integer totalNumberOfDependents) {
        this.totalNumberOfDependents = totalNumberOfDependents;
    }

    public Hardship getHardship() {
        return hardship;
    }

    public void setHardship(Hardship hardship) {
        this.hardship = hardship;
    }

    private Set getInternalStatuses() {
        if (internalStatuses == null) {
            internalStatuses = new HashSet();
        }
        return internalStatuses;
    }

    private void setInternalStatuses(Set statuses) {
        this.internalStatuses = statuses;
    }

    public Set getStatuses() {
        // A read-only view that throws on any change; add or remove statuses through the methods
        // below.
        return Collections.unmodifiableSet(getInternalStatuses());
    }

    public void addStatus(IncomeTestStatus status) {
        Validate.notNull(status, "Null status specified.");
        // A status already present by equals is not added twice, but its link is still set to this
        // test on the next line.
        getInternalStatuses().add(status);
        status.setIncomeTest(this);
    }

    public void removeStatus(IncomeTestStatus status) {
        Validate.notNull(status, "Null status specified.");
        getInternalStatuses().remove(status);
        // The link is cleared even when the status was not in this test's set.
        status.setIncomeTest(null);
    }
}
