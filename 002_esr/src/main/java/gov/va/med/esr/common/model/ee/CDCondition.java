/*
 * A catastrophic-disability descriptor for a condition. It adds the condition lookup, a permanence
 * indicator and a numeric score.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * A condition of a catastrophic disability, with its score and whether it is permanent.
 */
public class CDCondition extends CDDescriptor {

    private static final long serialVersionUID = -201120853723302446L;

    /**
     * Typed as the general named-lookup base, so any named lookup subtype can be stored here.
     */
    private AbstractNamedLookup condition = null;
    private Indicator permanentIndicator = null;
    /**
     * An Integer, so null means no score was recorded, as distinct from a score of zero.
     */
    private Integer score = null;

    public AbstractNamedLookup getCondition() {
        return condition;
    }

    public void setCondition(AbstractNamedLookup condition) {
        this.condition = condition;
    }

    public Indicator getPermanentIndicator() {
        return permanentIndicator;
    }

    public void setPermanentIndicator(Indicator permanentIndicator) {
        this.permanentIndicator = permanentIndicator;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
