/*
 * Holds one condition together with its permanence flag and its score as a serializable bean.
 * Every field starts null and changes only through its setter, so a null result means that value
 * was never set.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * A condition behind a catastrophic disability determination, with its score.
 */
public class CDConditionInfo implements Serializable {

    private static final long serialVersionUID = -453414494841844657L;

    private String condition = null;
    private Boolean permanentIndicator = null;
    /**
     * The score is an Integer rather than an int, so an unset score stays null instead of reading
     * as 0.
     */
    private Integer score = null;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Boolean getPermanentIndicator() {
        return permanentIndicator;
    }

    public void setPermanentIndicator(Boolean permanentIndicator) {
        this.permanentIndicator = permanentIndicator;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
