/*
 * Holds one person's death data: an imprecise death date, a verification flag, the data source,
 * the receiving facility and the report date. Equality is by value over those five fields, so two
 * separately built records with the same contents compare equal. The hash uses the death date
 * alone, which stays consistent with that equality.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

import org.apache.commons.lang.ObjectUtils;

/**
 * When a person died, how it became known, the site that reported it and whether the date of
 * death has been verified.
 */
public class DeathRecord extends AbstractKeyedEntity {

    private static final long serialVersionUID = 727242482882732421L;

    private ImpreciseDate deathDate = null;
    /**
     * A Boolean, so null (not yet verified or unknown) is distinct from false.
     */
    private Boolean dodVerifiedInd = null;
    private DeathDataSource dataSource = null;
    private VAFacility facilityReceived = null;
    private Date deathReportDate = null;

    public ImpreciseDate getDeathDate() {
        return deathDate;
    }

    public void setDeathDate(ImpreciseDate deathDate) {
        this.deathDate = deathDate;
    }

    public Boolean getDodVerifiedInd() {
        return dodVerifiedInd;
    }

    public void setDodVerifiedInd(Boolean dodVerifiedInd) {
        this.dodVerifiedInd = dodVerifiedInd;
    }

    public DeathDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DeathDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public VAFacility getFacilityReceived() {
        return facilityReceived;
    }

    public void setFacilityReceived(VAFacility facilityReceived) {
        this.facilityReceived = facilityReceived;
    }

    public Date getDeathReportDate() {
        return deathReportDate;
    }

    public void setDeathReportDate(Date deathReportDate) {
        this.deathReportDate = deathReportDate;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof DeathRecord)) {
            return false;
        }
        DeathRecord that = (DeathRecord) o;
        // ObjectUtils.equals treats two nulls as equal, so two records with every field null are
        // equal. No inherited field is compared.
        return ObjectUtils.equals(deathDate, that.deathDate) && ObjectUtils.equals(dataSource, that.dataSource)
                && ObjectUtils.equals(facilityReceived, that.facilityReceived)
                && ObjectUtils.equals(deathReportDate, that.deathReportDate)
                && ObjectUtils.equals(dodVerifiedInd, that.dodVerifiedInd);
    }

    public int hashCode() {
        // Equal records share a death date, so hashing only that field keeps equal records at
        // equal hashes; a null date hashes to 0 through ObjectUtils.hashCode.
        return ObjectUtils.hashCode(deathDate);
    }
}
