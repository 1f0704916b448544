package gov.va.med.esr.ui.ee.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.Date;

/**
 * The ActionForm for editing VOA Attachments
 */
public class VOAAttahmentEditActionForm extends AbstractForm {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7619827342167846219L;

	/**
	 * Every field stays null, or false for parent, until a setter assigns it; the form does no
	 * defaulting or validation of its own.
	 */
	private String parentKey;
	private String voaAttachmentFileName;
	private String voaAttachmentFileType;
	private String voaAttachmentDocType;
    private String voaAttachmentDocTypeCode;
	/**
	 * This field and voaAccept are kept separately; setting one never changes the other.
	 */
	private String voaAttachmentAccept;
	private String voaAccept;
	/**
	 * The setter stores the caller's Date reference and the getter returns the same object, so
	 * mutating either one changes the form's state.
	 */
	private Date voaAttachmentUpdated;
	private String voaAttachmentUpdatedBy;
    /**
     * The raw file bytes are held by reference, not copied, and the whole file is kept in memory
     * for as long as this form lives.
     */
    private byte[] voaAttachmentFileBuffer;
	
	/**
	 * A primitive boolean, so it cannot be null and always starts out false.
	 */
	private boolean parent;
	private String displayFileType;
	private String contentType;

	/**
	 * @return the voaAttachmentAccept
	 */
	public String getVoaAttachmentAccept() {
		return voaAttachmentAccept;
	}

	/**
	 * @param voaAttachmentAccept the voaAttachmentAccept to set
	 */
	public void setVoaAttachmentAccept(String voaAttachmentAccept) {
		this.voaAttachmentAccept = voaAttachmentAccept;
	}

	/**
	 * @return the voaAttachmentDocType
	 */
	public String getVoaAttachmentDocType() {
		return voaAttachmentDocType;
	}

	/**
	 * @param voaAttachmentDocType the voaAttachmentDocType to set
	 */
	public void setVoaAttachmentDocType(String voaAttachmentDocType) {
		this.voaAttachmentDocType = voaAttachmentDocType;
	}

	/**
	 * @return the voaAttachmentFileName
	 */
	public String getVoaAttachmentFileName() {
		return voaAttachmentFileName;
	}

	/**
	 * @param voaAttachmentFileName the voaAttachmentFileName to set
	 */
	public void setVoaAttachmentFileName(String voaAttachmentFileName) {
		this.voaAttachmentFileName = voaAttachmentFileName;
	}

	/**
	 * @return the voaAttachmentFileType
	 */
	public String getVoaAttachmentFileType() {
		return voaAttachmentFileType;
	}

	/**
	 * @param voaAttachmentFileType the voaAttachmentFileType to set
	 */
	public void setVoaAttachmentFileType(String voaAttachmentFileType) {
		this.voaAttachmentFileType = voaAttachmentFileType;
	}

	/**
	 * @return the voaAttachmentUpdated
	 */
	public Date getVoaAttachmentUpdated() {
		return voaAttachmentUpdated;
	}

	/**
	 * @param voaAttachmentUpdated the voaAttachmentUpdated to set
	 */
	public void setVoaAttachmentUpdated(Date voaAttachmentUpdated) {
		this.voaAttachmentUpdated = voaAttachmentUpdated;
	}

	/**
	 * @return the voaAttachmentUpdatedBy
	 */
	public String getVoaAttachmentUpdatedBy() {
		return voaAttachmentUpdatedBy;
	}

	/**
	 * @param voaAttachmentUpdatedBy the voaAttachmentUpdatedBy to set
	 */
	public void setVoaAttachmentUpdatedBy(String voaAttachmentUpdatedBy) {
		this.voaAttachmentUpdatedBy = voaAttachmentUpdatedBy;
	}

	/**
	 * @return the voaAttachmentDocTypeCode
	 */
	public String getVoaAttachmentDocTypeCode() {
		return voaAttachmentDocTypeCode;
	}

	/**
	 * @param voaAttachmentDocTypeCode the voaAttachmentDocTypeCode to set
	 */
	public void setVoaAttachmentDocTypeCode(String voaAttachmentDocTypeCode) {
		this.voaAttachmentDocTypeCode = voaAttachmentDocTypeCode;
	}

	/**
	 * @return the parentKey
	 */
	public String getParentKey() {
		return parentKey;
	}

	/**
	 * @param parentKey the parentKey to set
	 */
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

    /**
     * @return the voaAttachmentFileBuffer
     */
    public byte[] getVoaAttachmentFileBuffer() {
        return voaAttachmentFileBuffer;
    }

    /**
     * @param voaAttachmentFileBuffer the voaAttachmentFileBuffer to set
     */
    public void setVoaAttachmentFileBuffer(byte[] voaAttachmentFileBuffer) {
        this.voaAttachmentFileBuffer = voaAttachmentFileBuffer;
    }

    /**
     * @return the parent
     */
    public boolean isParent() {
        return parent;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(boolean parent) {
        this.parent = parent;
    }

    /**
     * @return the voaAccept
     */
    public String getVoaAccept() {
        return voaAccept;
    }

    /**
     * @param voaAccept the voaAccept to set
     */
    public void setVoaAccept(String voaAccept) {
        this.voaAccept = voaAccept;
    }

    /**
     * @return the displayFileType
     */
    public String getDisplayFileType() {
        return displayFileType;
    }

    /**
     * @param displayFileType the displayFileType to set
     */
    public void setDisplayFileType(String displayFileType) {
        this.displayFileType = displayFileType;
    }

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
