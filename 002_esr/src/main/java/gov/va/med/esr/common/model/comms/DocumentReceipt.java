/*
 * Holds a receipt's identifying values and owns two child sets, documents and health benefit
 * plans. Each set is created on first use as a HashSet and exposed only through a read-only live
 * view. Each grows through its add method, which rejects null, adds the child and then sets the
 * child's back-reference to this receipt; the identifying values are plain fields with no checks.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.VeteranIdentifierType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A numbered, versioned receipt of documents (and health benefit plans) stored for a veteran.
 */
public class DocumentReceipt extends AbstractKeyedEntity {

    private static final long serialVersionUID = -239676757300892593L;

    /**
     * Paired with veteranIdentifierType; both are stored as given.
     */
    private String vPIDValue = null;
    private VeteranIdentifierType veteranIdentifierType = null;
    private String receiptString = null;
    private String releaseControlNumber = null;
    /**
     * Primitive int, so it starts at 0 and cannot be null, unlike the other fields; nothing here
     * increments it.
     */
    private int versionNumber;
    private Date receiptDate = null;
    private Set internalDocuments = null;
    private Set internalHealthBenefitPlans = null;

    public String getVPIDValue() {
        return vPIDValue;
    }

    public void setVPIDValue(String vPIDValue) {
        this.vPIDValue = vPIDValue;
    }

    public VeteranIdentifierType getVeteranIdentifierType() {
        return veteranIdentifierType;
    }

    public void setVeteranIdentifierType(VeteranIdentifierType veteranIdentifierType) {
        this.veteranIdentifierType = veteranIdentifierType;
    }

    public String getReceiptString() {
        return receiptString;
    }

    public void setReceiptString(String receiptString) {
        this.receiptString = receiptString;
    }

    public String getReleaseControlNumber() {
        return releaseControlNumber;
    }

    public void setReleaseControlNumber(String releaseControlNumber) {
        this.releaseControlNumber = releaseControlNumber;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public Date getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(Date receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Lazy creation means readers always get a set, empty until addDocument is called.
     */
    private Set getInternalDocuments() {
        if (internalDocuments == null) {
            internalDocuments = new HashSet();
        }
        return internalDocuments;
    }

    /**
     * Replaces the set; earlier views from getDocuments keep wrapping the old set.
     */
    private void setInternalDocuments(Set documents) {
        this.internalDocuments = documents;
    }

    /**
     * Read-only live view; add through addDocument, since changing the view throws
     * UnsupportedOperationException.
     */
    public Set getDocuments() {
        return Collections.unmodifiableSet(getInternalDocuments());
    }

    public void addDocument(Document document) {
        Validate.notNull(document, "Null document specified.");
        getInternalDocuments().add(document);
        // Only this receipt's set and the document's pointer change; no other receipt's set is
        // touched.
        document.setDocumentReceipt(this);
    }

    private Set getInternalHealthBenefitPlans() {
        if (internalHealthBenefitPlans == null) {
            internalHealthBenefitPlans = new HashSet();
        }
        return internalHealthBenefitPlans;
    }

    private void setInternalHealthBenefitPlans(Set healthBenefitPlans) {
        this.internalHealthBenefitPlans = healthBenefitPlans;
    }

    /**
     * Same pattern as getDocuments: a live, read-only view.
     */
    public Set getHealthBenefitPlans() {
        return Collections.unmodifiableSet(getInternalHealthBenefitPlans());
    }

    public void addHealthBenefitPlan(HealthBenefitPlan healthBenefitPlan) {
        Validate.notNull(healthBenefitPlan, "Null healthBenefitPlan specified.");
        getInternalHealthBenefitPlans().add(healthBenefitPlan);
        // Mirrors addDocument: null is refused with IllegalArgumentException before the add, and
        // the plan points back here afterwards.
        healthBenefitPlan.setDocumentReceipt(this);
    }
}
