/*
 * Holds one person's Medal of Honor data as plain mutable properties, with no validation and no
 * derived values. Every field starts null, so a fresh instance reports nothing until its setters
 * run, and callers must treat null as "not recorded". The person link is a plain reference set
 * through setPerson; nothing here keeps it in step with the person's own data.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.MHDataSource;
import gov.va.med.esr.common.model.lookup.PHDocumentType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

import java.util.Date;

/**
 * A person's Medal of Honor record: indicator, status, document and data source.
 */
public class MedalOfHonor extends AbstractKeyedEntity {

    /**
     * A fixed serial version keeps serialized instances readable while the fields stay compatible;
     * changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 885523601072085573L;

    private Person person = null;
    /**
     * A boxed Boolean has three states: true, false, or null for unknown. Unboxing a null value
     * throws NullPointerException.
     */
    private Boolean mhIndicator = null;
    /**
     * The field is typed as the general AbstractLookup, so any lookup subtype can be stored here;
     * no kind check is made.
     */
    private AbstractLookup status = null;
    private Date statusLastUpdateDate = null;
    private Date documentReceiptDate = null;
    private PHDocumentType documentType = null;
    private MHDataSource dataSource = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getMhIndicator() {
        return mhIndicator;
    }

    public void setMhIndicator(Boolean mhIndicator) {
        this.mhIndicator = mhIndicator;
    }

    public AbstractLookup getStatus() {
        return status;
    }

    public void setStatus(AbstractLookup status) {
        this.status = status;
    }

    public Date getStatusLastUpdateDate() {
        return statusLastUpdateDate;
    }

    public void setStatusLastUpdateDate(Date statusLastUpdateDate) {
        this.statusLastUpdateDate = statusLastUpdateDate;
    }

    public Date getDocumentReceiptDate() {
        return documentReceiptDate;
    }

    public void setDocumentReceiptDate(Date documentReceiptDate) {
        this.documentReceiptDate = documentReceiptDate;
    }

    public PHDocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(PHDocumentType documentType) {
        this.documentType = documentType;
    }

    public MHDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(MHDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
