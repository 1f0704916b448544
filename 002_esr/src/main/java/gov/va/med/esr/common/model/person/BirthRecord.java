/*
 * Holds where and when a person was born, with an imprecise birth date, a city and a state as
 * strings, and a three-state multiple-birth flag. It has only accessors and no validation.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Where and when a person was born, and whether it was a multiple birth.
 */
public class BirthRecord extends AbstractKeyedEntity {

    private static final long serialVersionUID = -338735418566712369L;

    /**
     * An ImpreciseDate, unlike the full Date EnrollmentApplication uses for date of birth, so
     * partial dates can be held.
     */
    private ImpreciseDate birthDate = null;
    private String city = null;
    private String state = null;
    /**
     * A Boolean rather than a boolean, so null can stand for unknown; callers that unbox
     * isMultipleBirth must check for null first.
     */
    private Boolean multipleBirth = null;

    public ImpreciseDate getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(ImpreciseDate birthDate) {
        this.birthDate = birthDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Boolean isMultipleBirth() {
        return multipleBirth;
    }

    public void setMultipleBirth(Boolean multipleBirth) {
        this.multipleBirth = multipleBirth;
    }
}
