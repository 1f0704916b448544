package gov.va.med.esr.common.model;

import gov.va.med.esr.common.model.lookup.VAFacility;

import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

/**
 * A facility and an (income) year: the key of a person's per-site yearly records.
 */
public class SiteYear implements Serializable {

    private static final long serialVersionUID = -1105224213471454092L;

    /**
     * The fields are mutable, but SiteYear is a map key. Changing one after the key is put in a
     * hash map leaves that entry unreachable.
     */
    private Integer year = null;
    private VAFacility facility = null;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public VAFacility getFacility() {
        return facility;
    }

    public void setFacility(VAFacility facility) {
        this.facility = facility;
    }

    /** For Hibernate, which builds the key of a person's per-site maps field by field. */
    private SiteYear() {
    }

    public SiteYear(Integer year, VAFacility facility) {
        this.year = year;
        this.facility = facility;
    }

    public boolean equals(Object o) {
        // Null-safe: a null year or facility equals only another null.
        if (!(o instanceof SiteYear)) {
            return false;
        }
        SiteYear that = (SiteYear) o;
        return ObjectUtils.equals(year, that.year) && ObjectUtils.equals(facility, that.facility);
    }

    public int hashCode() {
        // Consistent with equals. ObjectUtils.hashCode gives 0 for a null field.
        return ObjectUtils.hashCode(year) * 31 + ObjectUtils.hashCode(facility);
    }
}
