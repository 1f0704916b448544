/*
 * Holds one episode of military service as plain properties, all null until set. An episode
 * belongs to one MilitaryServiceSiteRecord: that record's addMilitaryServiceEpisode sets the
 * back-reference held here, and its removeMilitaryServiceEpisode clears it. Start and end are
 * ImpreciseDate values, and no order between them is checked.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.DischargeType;
import gov.va.med.esr.common.model.lookup.MilitaryServiceComponent;
import gov.va.med.esr.common.model.lookup.ServiceBranch;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * One episode of military service: branch, component, service number, dates and discharge.
 */
public class MilitaryServiceEpisode extends AbstractKeyedEntity {

    private static final long serialVersionUID = 777160140698875416L;

    /**
     * This is the back-reference to the owning site record. Set it through the site record's add
     * and remove methods so the owner's set and this link agree.
     */
    private MilitaryServiceSiteRecord militaryServiceSiteRecord = null;
    private ServiceBranch serviceBranch = null;
    private MilitaryServiceComponent militaryServiceComponent = null;
    /**
     * Free text, stored as given with no format check.
     */
    private String serviceNumber = null;
    private ImpreciseDate startDate = null;
    private ImpreciseDate endDate = null;
    /**
     * A lookup value that is independent of the dates; a discharge type can be set while endDate
     * stays null.
     */
    private DischargeType dischargeType = null;

    public MilitaryServiceSiteRecord getMilitaryServiceSiteRecord() {
        return militaryServiceSiteRecord;
    }

    public void setMilitaryServiceSiteRecord(MilitaryServiceSiteRecord militaryServiceSiteRecord) {
        this.militaryServiceSiteRecord = militaryServiceSiteRecord;
    }

    public ServiceBranch getServiceBranch() {
        return serviceBranch;
    }

    public void setServiceBranch(ServiceBranch serviceBranch) {
        this.serviceBranch = serviceBranch;
    }

    public MilitaryServiceComponent getMilitaryServiceComponent() {
        return militaryServiceComponent;
    }

    public void setMilitaryServiceComponent(MilitaryServiceComponent militaryServiceComponent) {
        this.militaryServiceComponent = militaryServiceComponent;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public ImpreciseDate getStartDate() {
        return startDate;
    }

    public void setStartDate(ImpreciseDate startDate) {
        this.startDate = startDate;
    }

    public ImpreciseDate getEndDate() {
        return endDate;
    }

    public void setEndDate(ImpreciseDate endDate) {
        this.endDate = endDate;
    }

    public DischargeType getDischargeType() {
        return dischargeType;
    }

    public void setDischargeType(DischargeType dischargeType) {
        this.dischargeType = dischargeType;
    }
}
