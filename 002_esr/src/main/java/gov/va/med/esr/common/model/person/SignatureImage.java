/*
 * Holds one signature image record of a person for an income year: the submitting facility, an
 * image id, the index date, a user string and a signature indicator. Besides the accessors, its
 * only logic is compareTo. It orders images by index date with the newest first, and images
 * without a date sort after all dated ones.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.SignatureIndicator;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A scanned signature of a person for an income year: where it was submitted, its index data and
 * whether a signature is on file. Images sort by the date they were indexed, the latest first
 * (images not indexed last).
 */
public class SignatureImage extends AbstractKeyedEntity implements Comparable {

    private static final long serialVersionUID = 299585819111927546L;

    private Person person = null;
    private Integer incomeYear = null;
    private VAFacility siteSubmittingImage = null;
    private String imageIdNumber = null;
    private Date dateIndex = null;
    private String user = null;
    private SignatureIndicator signatureIndicator = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }

    public VAFacility getSiteSubmittingImage() {
        return siteSubmittingImage;
    }

    public void setSiteSubmittingImage(VAFacility siteSubmittingImage) {
        this.siteSubmittingImage = siteSubmittingImage;
    }

    public String getImageIdNumber() {
        return imageIdNumber;
    }

    public void setImageIdNumber(String imageIdNumber) {
        this.imageIdNumber = imageIdNumber;
    }

    public Date getDateIndex() {
        return dateIndex;
    }

    public void setDateIndex(Date dateIndex) {
        this.dateIndex = dateIndex;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public SignatureIndicator getSignatureIndicator() {
        return signatureIndicator;
    }

    public void setSignatureIndicator(SignatureIndicator signatureIndicator) {
        this.signatureIndicator = signatureIndicator;
    }

    public int compareTo(Object other) {
        // The argument must be a SignatureImage; anything else throws ClassCastException, and null
        // throws NullPointerException.
        Date otherDate = ((SignatureImage) other).getDateIndex();
        if (dateIndex == null || otherDate == null) {
            // Nulls sort last: an undated image compared with a dated one gives 1, a dated image
            // compared with an undated one gives -1, and two undated images give 0.
            return dateIndex == null ? (otherDate == null ? 0 : 1) : -1;
        }
        // The arguments are reversed to get descending order: if this image is indexed on the 2nd
        // and the other on the 5th, other.compareTo(this) is positive, so this image sorts after
        // the other.
        return otherDate.compareTo(dateIndex);
    }
}
