/*
 * Records the name of a file attached to an online application, keeping both the application
 * object and the person's id as a BigDecimal.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * A file attached to an online application.
 */
public class VoaFileAttachment extends AbstractKeyedEntity {

    private static final long serialVersionUID = 641349823769029925L;

    /**
     * A bare id rather than a Person reference; nothing here checks that it matches the person of
     * voaApplication.
     */
    private BigDecimal personId = null;
    private VOAApplication voaApplication = null;
    private String fileName = null;

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public VOAApplication getVoaApplication() {
        return voaApplication;
    }

    public void setVoaApplication(VOAApplication voaApplication) {
        this.voaApplication = voaApplication;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
