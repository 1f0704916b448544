/*
 * Holds the in-progress content of one enrollment application as a single XML string, next to a
 * reference to that application. It has no behaviour beyond accessors.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An enrollment application being worked on, with the person data entered so far as XML.
 */
public class ApplicationInProcess extends AbstractKeyedEntity {

    private static final long serialVersionUID = 22928013410601970L;

    /**
     * EnrollmentApplication keeps the matching forward reference in applicationInProcess; neither
     * setter updates the other side, so callers set both.
     */
    private EnrollmentApplication enrollmentApplication = null;
    /**
     * Kept as raw text: nothing here parses or validates it, so any string, including null, is
     * accepted.
     */
    private String applicationContentXML = null;

    public EnrollmentApplication getEnrollmentApplication() {
        return enrollmentApplication;
    }

    public void setEnrollmentApplication(EnrollmentApplication enrollmentApplication) {
        this.enrollmentApplication = enrollmentApplication;
    }

    public String getApplicationContentXML() {
        return applicationContentXML;
    }

    public void setApplicationContentXML(String applicationContentXML) {
        this.applicationContentXML = applicationContentXML;
    }
}
