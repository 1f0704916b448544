/*
 * Holds ionizing radiation exposure facts on top of SpecialFactor: an Indicator, the exposure
 * method, examination and registration dates, a registration number and remarks. All fields are
 * independent and start null, and no setter checks or derives another.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.RadiationExposureMethod;

import java.util.Date;

/**
 * Exposure to ionizing radiation: how, the registry examination and registration, and remarks.
 */
public class RadiationExposure extends SpecialFactor {

    private static final long serialVersionUID = -412063283798895922L;

    private Indicator radiationExposureIndicator = null;
    private RadiationExposureMethod exposureMethod = null;
    /**
     * Nothing checks the order of the examination and registration dates.
     */
    private Date examinationDate = null;
    private Date registrationDate = null;
    /**
     * Kept as a String, so it is stored as given with no numeric parsing or format check.
     */
    private String registrationNumber = null;
    /**
     * Free text; no length limit is enforced here.
     */
    private String remarks = null;

    public Indicator getRadiationExposureIndicator() {
        return radiationExposureIndicator;
    }

    public void setRadiationExposureIndicator(Indicator radiationExposureIndicator) {
        this.radiationExposureIndicator = radiationExposureIndicator;
    }

    public RadiationExposureMethod getExposureMethod() {
        return exposureMethod;
    }

    public void setExposureMethod(RadiationExposureMethod exposureMethod) {
        this.exposureMethod = exposureMethod;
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
