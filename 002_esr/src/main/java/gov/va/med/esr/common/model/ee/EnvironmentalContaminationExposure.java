/*
 * Extends SpecialFactor with the details of an environmental contamination exposure: an indicator
 * lookup, examination and registration dates, a registration number and remarks. Each field starts
 * null and its setter stores the argument as given, with no checks between fields.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;

import java.util.Date;

/**
 * Exposure to environmental contaminants: the registry examination and registration, and remarks.
 */
public class EnvironmentalContaminationExposure extends SpecialFactor {

    private static final long serialVersionUID = -543320234526655643L;

    private Indicator environmentalContaminationExposureIndicator = null;
    /**
     * The date fields keep the caller's mutable Date objects, so changing those objects later
     * changes the values held here.
     */
    private Date examinationDate = null;
    private Date registrationDate = null;
    /**
     * Held as a String, so any leading zeros or formatting are kept exactly as given and nothing
     * validates its form.
     */
    private String registrationNumber = null;
    private String remarks = null;

    public Indicator getEnvironmentalContaminationExposureIndicator() {
        return environmentalContaminationExposureIndicator;
    }

    public void setEnvironmentalContaminationExposureIndicator(Indicator environmentalContaminationExposureIndicator) {
        this.environmentalContaminationExposureIndicator = environmentalContaminationExposureIndicator;
    }

    public Date getExaminationDate() {
        return examinationDate;
    }

    public void setExaminationDate(Date examinationDate) {
        this.examinationDate = examinationDate;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
