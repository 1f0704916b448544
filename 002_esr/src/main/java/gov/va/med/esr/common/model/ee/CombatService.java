/*
 * Records one combat service entry tied to a military service, with its source, a country lookup
 * and a pay period given as exact dates. The lookup fields are typed by their abstract base
 * classes, so any concrete lookup subclass can be stored, and nothing checks which one.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;

import java.util.Date;

/**
 * Combat service reported by the military services data service: country, pay period and source.
 */
public class CombatService extends AbstractKeyedEntity {

    private static final long serialVersionUID = 142763723880105072L;

    private MilitaryService militaryService = null;
    private AbstractLookup combatServiceSource = null;
    private AbstractNamedLookup msdsCountry = null;
    /**
     * Unlike the combat episode dates, these are java.util.Date values; the setter keeps the
     * caller's mutable Date, so later changes to that object show through here.
     */
    private Date payStartDate = null;
    private Date payEndDate = null;

    public MilitaryService getMilitaryService() {
        return militaryService;
    }

    public void setMilitaryService(MilitaryService militaryService) {
        this.militaryService = militaryService;
    }

    public AbstractLookup getCombatServiceSource() {
        return combatServiceSource;
    }

    public void setCombatServiceSource(AbstractLookup combatServiceSource) {
        this.combatServiceSource = combatServiceSource;
    }

    public AbstractNamedLookup getMsdsCountry() {
        return msdsCountry;
    }

    public void setMsdsCountry(AbstractNamedLookup msdsCountry) {
        this.msdsCountry = msdsCountry;
    }

    public Date getPayStartDate() {
        return payStartDate;
    }

    public void setPayStartDate(Date payStartDate) {
        this.payStartDate = payStartDate;
    }

    public Date getPayEndDate() {
        return payEndDate;
    }

    public void setPayEndDate(Date payEndDate) {
        this.payEndDate = payEndDate;
    }
}
