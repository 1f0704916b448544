/*
 * Holds one entry of an SSN verification request: the request it belongs to, which
 * SSNVerification.addDetail sets, and the person and SSN given by numeric id rather than by object
 * reference.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * One SSN of a verification request: whose it is.
 */
public class SSNVerificationDetail extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1036851969559057250L;

    private SSNVerification ssnVerification = null;
    /**
     * These are plain ids, not entity links, and nothing here checks that they refer to an
     * existing person or SSN.
     */
    private BigDecimal personId = null;
    private BigDecimal ssnId = null;

    public SSNVerification getSsnVerification() {
        return ssnVerification;
    }

    public void setSsnVerification(SSNVerification ssnVerification) {
        this.ssnVerification = ssnVerification;
    }

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public BigDecimal getSsnId() {
        return ssnId;
    }

    public void setSsnId(BigDecimal ssnId) {
        this.ssnId = ssnId;
    }
}
