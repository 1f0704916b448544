/*
 * Records one load of a registry file: which registry type it was, the load date and how many
 * records the file held. Each field starts null and is stored as given with no checks.
 */
package gov.va.med.esr.common.model.registry;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * Counts of one load of a registry file.
 */
public class RegistryLoadStatistics extends AbstractKeyedEntity {

    private static final long serialVersionUID = -897302869763487404L;

    private RegistryType registryType = null;
    private Date loadDate = null;
    /**
     * An Integer rather than an int, so a count that was never recorded stays null instead of
     * reading as zero.
     */
    private Integer numberOfRecords = null;

    public RegistryType getRegistryType() {
        return registryType;
    }

    public void setRegistryType(RegistryType registryType) {
        this.registryType = registryType;
    }

    public Date getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(Date loadDate) {
        this.loadDate = loadDate;
    }

    public Integer getNumberOfRecords() {
        return numberOfRecords;
    }

    public void setNumberOfRecords(Integer numberOfRecords) {
        this.numberOfRecords = numberOfRecords;
    }
}
