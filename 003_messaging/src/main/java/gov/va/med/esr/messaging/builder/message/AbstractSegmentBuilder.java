package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

/**
 * Base of the builders of HL7 segments. Lookups are turned into their HL7 codes by the
 * configured builders, such as the gender builder.
 */
public abstract class AbstractSegmentBuilder extends AbstractBuilder {

    private LookupService lookupService;
    /**
     * This turns a person's gender lookup into its PID-8 code through build(Builder, Object).
     */
    private Builder genderBuilder;

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public Builder getGenderBuilder() {
        return genderBuilder;
    }

    public void setGenderBuilder(Builder genderBuilder) {
        this.genderBuilder = genderBuilder;
    }

    /**
     * Builds the text of a field from a value with the builder.
     *
     * @return the text, or null for a null value
     * @throws BuilderException if the builder fails
     */
    protected String build(Builder builder, Object value) throws BuilderException {
        // A null value never reaches the builder. The builder must return a String, or the cast
        // throws ClassCastException.
        return value == null ? null : (String)builder.build(value);
    }

    /**
     * Gives the required fields of a new segment their values for "not known" before it is
     * filled; none by default.
     */
    protected void setDefaultValues(Segment segment) {
    }
}
