package gov.va.med.esr.ui.ee.beans;

import gov.va.med.esr.common.model.lookup.Disability;

import java.io.Serializable;

/**
 * No no-argument constructor is declared, so frameworks that build beans reflectively cannot
 * create this class.
 */
public class DisabilityBean implements Serializable {

	/**
     * The serial id.
     */
    private static final long serialVersionUID = 3542087133392689729L;

    /**
     * index is kept as a String and the dates as Strings, so they are never parsed or checked for
     * format here.
     */
    private String index = null;
	private Disability disability = null;
    private String code = null;
    private String description = null;
    /**
     * An Integer rather than an int, so null can mean "not given"; the four-argument constructor
     * leaves it null.
     */
    private Integer percentage = null;
    private String diagnosticExtremity = null;
    private String effectiveDate = null;
    private String ratingDate = null;

    /**
     * Constructor
     *
     * @param index
     * @param disability
     * @param code
     * @param description
     */
    public DisabilityBean(String index, Disability disability, String code, String description) {
        // The shorter constructor sets percentage, diagnosticExtremity, effectiveDate and
        // ratingDate to null.
        this(index, disability, code, description, null, null, null, null);
    }

    /**
    * Constructor
    *
    * @param index
    * @param disability
    * @param code
    * @param description
    * @param percentage
    * @param diagnosticExtremity
    * @param effectiveDate
    * @param ratingDate
    */
   public DisabilityBean(String index, Disability disability, String code, String description, Integer percentage,
           String diagnosticExtremity, String effectiveDate, String ratingDate) {
       this.index = index;
       this.disability = disability;
       this.code = code;
       this.description = description;
       this.percentage = percentage;
       this.diagnosticExtremity = diagnosticExtremity;
       this.effectiveDate = effectiveDate;
       this.ratingDate = ratingDate;
   }

    /**
     * @return the index
     */
    public String getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(String index) {
        this.index = index;
    }

	/**
	 * @return the disability
	 */
	public Disability getDisability() {
		return disability;
	}

	/**
	 * @param disability the disability to set
	 */
	public void setDisability(Disability disability) {
		this.disability = disability;
	}

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the percentage
     */
    public Integer getPercentage() {
        return percentage;
    }

    /**
     * @param percentage the percentage to set
     */
    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    /**
     * @return the diagnosticExtremity
     */
    public String getDiagnosticExtremity() {
        return diagnosticExtremity;
    }

    /**
     * @param diagnosticExtremity the diagnosticExtremity to set
     */
    public void setDiagnosticExtremity(String diagnosticExtremity) {
        this.diagnosticExtremity = diagnosticExtremity;
    }

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return the ratingDate
     */
    public String getRatingDate() {
        return ratingDate;
    }

    /**
     * @param ratingDate the ratingDate to set
     */
    public void setRatingDate(String ratingDate) {
        this.ratingDate = ratingDate;
    }
}
