/*
 * Form bean that holds one signature image's details for display and edit, filled and read by
 * SignatureConversionService. Dates and the facility are kept as objects, while the
 * signature-on-file value is kept as the indicator's lookup code string.
 */
package gov.va.med.esr.ui.signature.action;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.Date;

/**
 * Struts ActionForm bean that holds the details of a signature image.
 */

public class SignatureEditForm
    extends AbstractForm
{
    private static final long serialVersionUID = 5465439497857778034L;

    private String selectedSignatureKey = null;
    /**
     * Image identifier as copied from the image's id number.
     */
    private String imageId = null;
    /**
     * Facility that submitted the image, kept as the lookup object rather than a code.
     */
    private VAFacility submittingFacility = null;
    private Date dateIndexed = null;
    /**
     * Who indexed the image, as given by the image's user value.
     */
    private String indexedBy = null;
	/**
	 * Code of the signature indicator, not the indicator itself; the conversion service turns it
	 * back into a SignatureIndicator through the lookup cache, and leaves it unchanged when the
	 * image has no indicator.
	 */
	private String signatureonFile = null;
    /**
     * Modification time of the image, shown as its last update.
     */
    private Date lastUpdated = null;
    
    public SignatureEditForm() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.fw.ui.struts.AbstractForm#createValueObject()
     */
    protected AbstractEntity createValueObject() {
        // The framework's value object for this form is a Person, not a SignatureImage; image data
        // moves through the conversion service instead.
        return new Person();
    }


    /**
     * @return Returns the selectedSignatureKey.
     */
    public String getSelectedSignatureKey() {
        return selectedSignatureKey;
    }
    
    /**
     * @param selectedSignatureKey The selectedSignatureKey to set.
     */
    public void setSelectedSignatureKey(String selectedSignatureKey) {
        this.selectedSignatureKey = selectedSignatureKey;
    }
    
	public Date getDateIndexed() {
		return dateIndexed;
	}
	public void setDateIndexed(Date dateIndexed) {
		this.dateIndexed = dateIndexed;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	
	public String getIndexedBy() {
		return indexedBy;
	}
	public void setIndexedBy(String indexedBy) {
		this.indexedBy = indexedBy;
	}
	public Date getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public String getSignatureonFile() {
		return signatureonFile;
	}
	public void setSignatureonFile(String signatureonFile) {
		this.signatureonFile = signatureonFile;
	}
	/**
	 * @return the submittingFacility
	 */
	public VAFacility getSubmittingFacility() {
		return submittingFacility;
	}
	/**
	 * @param submittingFacility the submittingFacility to set
	 */
	public void setSubmittingFacility(VAFacility submittingFacility) {
		this.submittingFacility = submittingFacility;
	}

	
    
}
