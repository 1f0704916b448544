/*
 * Holds one document of a DocumentReceipt: its type, its creation date, and a FileInfo that names
 * the file and its directory. DocumentReceipt.addDocument stores the document and sets this
 * back-reference.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.DocumentType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A stored document of a document receipt: its type, creation date and file.
 */
public class Document extends AbstractKeyedEntity {

    private static final long serialVersionUID = -999376111980591486L;

    /**
     * Back-reference; setting it alone does not add this document to the receipt's set.
     */
    private DocumentReceipt documentReceipt = null;
    private DocumentType documentType = null;
    /**
     * Kept apart from the receipt's own receiptDate; nothing ties the two.
     */
    private Date creationDate = null;
    private FileInfo fileInfo = null;

    public DocumentReceipt getDocumentReceipt() {
        return documentReceipt;
    }

    public void setDocumentReceipt(DocumentReceipt documentReceipt) {
        this.documentReceipt = documentReceipt;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
