package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The document file of a correspondence, kept as hex text, and its file name.
 */
public class CorrespondenceDocument extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1136962648077502503L;

    private String fileName = null;
    /**
     * Held whole in one String, so the full document sits in memory with the entity.
     */
    private String documentFile = null;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDocumentFile() {
        return documentFile;
    }

    public void setDocumentFile(String documentFile) {
        this.documentFile = documentFile;
    }
}
