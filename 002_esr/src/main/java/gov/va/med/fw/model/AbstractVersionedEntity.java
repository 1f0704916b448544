package gov.va.med.fw.model;

import gov.va.med.fw.model.lookup.TransactionType;
import gov.va.med.fw.security.Principal;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An entity that carries a version for optimistic locking and who created and last changed it.
 * An entity read from a history table also carries its history row id and transaction type; a
 * row whose transaction type is TransactionType.CODE_DELETE stands for a deleted record. The history views
 * chain an entity to its previous version.
 */
public abstract class AbstractVersionedEntity extends AbstractEntity {

    private static final long serialVersionUID = 3817457519893473560L;

    /**
     * Has a protected setter, so only this class and subclasses can set the optimistic-lock
     * version.
     */
    private Integer version = null;

    private Date createdOn = null;

    private Principal createdBy = null;

    private Date modifiedOn = null;

    private Principal modifiedBy = null;

    /**
     * Set only for an entity read from a history table. It stays null for one read from the live
     * table.
     */
    private Serializable historyId = null;

    /**
     * Holds a TransactionType code string. isDeleted compares it with the name of CODE_DELETE.
     */
    private String transactionType = null;

    /**
     * Left out of buildToString, so printing an entity never walks the chain of earlier versions.
     */
    private AbstractVersionedEntity previousVersion = null;

    public Integer getVersion() {
        return version;
    }

    protected void setVersion(Integer version) {
        this.version = version;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Principal getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Principal createdBy) {
        this.createdBy = createdBy;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public Principal getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Principal modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Serializable getHistoryId() {
        return historyId;
    }

    protected void setHistoryId(Serializable historyId) {
        this.historyId = historyId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    protected void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * True for a history row that records the entity's deletion.
     */
    public boolean isDeleted() {
        // The constant comes first, so a live entity, whose transaction type is null, gives false
        // instead of throwing.
        return TransactionType.CODE_DELETE.getName().equals(transactionType);
    }

    public AbstractVersionedEntity getPreviousVersion() {
        return previousVersion;
    }

    public void setPreviousVersion(AbstractVersionedEntity previousVersion) {
        this.previousVersion = previousVersion;
    }

    protected void buildToString(ToStringBuilder builder) {
        builder.append("version", version);
        builder.append("createdOn", createdOn);
        builder.append("modifiedOn", modifiedOn);
        // Omitted when null, so only history rows show a transaction type.
        if (transactionType != null)
            builder.append("transactionType", transactionType);
    }
}
